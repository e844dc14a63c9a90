/*
 * Builds the conversation database once and hands that same instance to later callers, using
 * double-checked locking. The class also acts as the factory that turns Room's configuration into
 * framework SQLite open helpers.
 */
package app.conversation;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import de.garlavio.app.ODYApplication;
import de.garlavio.app.conversation.ConversationDatabase;

import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

public final class DatabaseProvider implements SupportSQLiteOpenHelper.Factory {
    public static DatabaseProvider instance;

    // Lazily builds the shared conversation database (double-checked under this provider's lock).
    public ConversationDatabase getDatabase(ODYApplication application) {
        // This fast path takes no lock once the database has been published, so only callers that
        // arrive before that enter the synchronized block.
        ConversationDatabase existing = ConversationDatabase.instance;
        if (existing != null) {
            return existing;
        }
        synchronized (this) {
            // The instance is read again under the lock because another thread may have built it
            // after the first check.
            ConversationDatabase database = ConversationDatabase.instance;
            if (database == null) {
                RoomDatabase.Builder<ConversationDatabase> builder = Room.databaseBuilder(application.getApplicationContext(), ConversationDatabase.class, "app_conversations.db");
                // When no migration path exists, Room drops and recreates the tables, so stored
                // conversations are lost instead of the open failing.
                builder.fallbackToDestructiveMigration(true);
                database = builder.build();
                ConversationDatabase.instance = database;
            }
            return database;
        }
    }

    @Override
    public final SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration databaseConfiguration) {
        // Each configuration field is passed straight through, including the no-backup-directory
        // and data-loss-on-recovery flags.
        return new FrameworkSQLiteOpenHelper(databaseConfiguration.context, databaseConfiguration.name, databaseConfiguration.callback, databaseConfiguration.useNoBackupDirectory, databaseConfiguration.allowDataLossOnRecovery);
    }
}
