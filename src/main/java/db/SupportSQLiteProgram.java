package db;

import java.io.Closeable;

/** An interface to map the behavior of {@link android.database.sqlite.SQLiteProgram}. */
public interface SupportSQLiteProgram extends Closeable {
  /** @see android.database.sqlite.SQLiteProgram#bindNull(int) */
  void bindNull(int index);

  /** @see android.database.sqlite.SQLiteProgram#bindLong(int, long) */
  void bindLong(int index, long value);

  /** @see android.database.sqlite.SQLiteProgram#bindDouble(int, double) */
  void bindDouble(int index, double value);

  /** @see android.database.sqlite.SQLiteProgram#bindString(int, String) */
  void bindString(int index, String value);

  /** @see android.database.sqlite.SQLiteProgram#bindBlob(int, byte[]) */
  void bindBlob(int index, byte[] value);
}
