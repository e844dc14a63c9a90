package app.db.sqlite;

/**
 * Prepares SQL text into statements. It is AutoCloseable and should be closed after use.
 */
public interface SqlConnection extends AutoCloseable {

    SqlStatement prepare(String str);
}
