package db;

/** An interface to map the behavior of {@link android.database.sqlite.SQLiteQuery}. */
public interface SupportSQLiteQuery {
  /**
   * Returns the SQL query string.
   *
   * @return the SQL query string.
   */
  String getSql();

  /**
   * Callback to bind the query parameters to the compiled statement.
   *
   * @param statement The statement query args should be bound to.
   */
  void bindTo(SupportSQLiteProgram statement);
}
