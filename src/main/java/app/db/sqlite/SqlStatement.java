package app.db.sqlite;

/**
 * Bind parameters, step rows with next, read columns, and reset to reuse.
 */
public interface SqlStatement extends AutoCloseable {
    void bindLong(int i, long j);

    void bindText(int i, String str);

    void bindNull(int i);

    int getColumnCount();

    String getColumnName(int i);

    String getText(int i);

    long getLong(int i);

    boolean isNull(int i);

    boolean next();

    void reset();
}
