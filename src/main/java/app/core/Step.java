package app.core;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Base for a step over a database handle; position and length never change after construction.
 */
public abstract class Step {
    public final int position;
    public final int length;

    public Step(int position, int length) {
        this.position = position;
        this.length = length;
    }

    public abstract void execute(SupportSQLiteDatabase db);
}
