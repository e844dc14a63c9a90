package app.db.sqlite;

/**
 * Opens a SqlConnection for the given string argument.
 */
public interface SqlDriver {
    SqlConnection connect(String str);
}
