package db;

import java.io.Closeable;

/** Gives access to a {@link SupportSQLiteDatabase}. */
@SuppressWarnings({"WeakerAccess", "unused"})
public interface SupportSQLiteOpenHelper extends Closeable {

SupportSQLiteDatabase u();
/**
* @see android.database.sqlite.SQLiteOpenHelper#setWriteAheadLoggingEnabled(boolean)
*/
void setWriteAheadLoggingEnabled(boolean enabled);

/** Returns the name of the SQLite database. */
String getDatabaseName();
}
