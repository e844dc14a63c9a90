package db;

/**
 * A compiled statement that can be executed against a database.
 */
public interface SupportSQLiteStatement extends SupportSQLiteProgram {

 /**
  * Executes this statement and returns a {@code long} result.
  */
 long H();

 /**
  * Execute this SQL statement.
  */
 void execute();

 /**
  * Execute this SQL statement and return the number of rows affected.
  *
  * @return the number of rows affected by this SQL statement execution.
  */
 int executeUpdateDelete();
}
