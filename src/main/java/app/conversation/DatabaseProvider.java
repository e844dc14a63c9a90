package app.conversation;

import androidx.room.i0_2;

import db.DatabaseConfiguration;
import db.OpenHelperFactory;
import db.SupportSQLiteOpenHelper;

import de.garlavio.app.ODYApplication;
import de.garlavio.app.conversation.ConversationDatabase;

import persistence.RoomBuilderFactory;

import framework.FrameworkOpenHelper;

public final class DatabaseProvider implements OpenHelperFactory {
    public static DatabaseProvider instance;

    // Lazily builds the shared conversation database (double-checked under this provider's lock).
    public ConversationDatabase getDatabase(ODYApplication application) {
        // This check runs without the lock, so calls made after the first build do not contend.
        ConversationDatabase conversationDatabase = ConversationDatabase.instance;
        if (conversationDatabase != null) {
            return conversationDatabase;
        }
        synchronized (this) {
            // The value is re-read under the lock so that two threads passing the first check
            // together build only one database.
            ConversationDatabase conversationDatabase2 = ConversationDatabase.instance;
            if (conversationDatabase2 == null) {
                // Every call uses the same file name, so all callers share a single on-disk
                // database.
                i0_2 builder = RoomBuilderFactory.databaseBuilder(application.getApplicationContext(), ConversationDatabase.class, "app_conversations.db");
                builder.p = false;
                builder.q = true;
                conversationDatabase2 = (ConversationDatabase) builder.b();
                // The instance is published before the lock is released, so later callers take the
                // unlocked path.
                ConversationDatabase.instance = conversationDatabase2;
            }
            return conversationDatabase2;
        }
    }

    @Override
    public final SupportSQLiteOpenHelper create(DatabaseConfiguration databaseConfiguration) {
        // Every configuration field is passed through unchanged, and each call returns a new
        // helper.
        return new FrameworkOpenHelper(databaseConfiguration.context, databaseConfiguration.databaseName, databaseConfiguration.callback, databaseConfiguration.allowDataLoss, databaseConfiguration.multiInstance);
    }
}
