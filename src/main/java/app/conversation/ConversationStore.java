package app.conversation;

import androidx.room.RoomDatabase;

import app.seed.RowInsertAdapter;

/**
 * One insertAdapter per store, created with it and never replaced, since both fields are final.
 */
public final class ConversationStore {
    public final RoomDatabase database;
    public final RowInsertAdapter insertAdapter;

    /**
     * The database passed in is kept as given and shared with every reader of this store.
     */
    public ConversationStore(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new RowInsertAdapter(1);
    }
}
