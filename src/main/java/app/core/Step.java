package app.core;

import db.a_2;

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

    public abstract void execute(a_2 db);
}
