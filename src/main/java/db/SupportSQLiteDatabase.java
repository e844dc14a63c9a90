package db;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;

import java.io.Closeable;

/** A database that compiles statements, executes SQL and runs queries. */
public interface SupportSQLiteDatabase extends Closeable {
  /** @see android.database.sqlite.SQLiteDatabase#compileStatement(String) */
  @NonNull
  SupportSQLiteStatement compileStatement(@NonNull String sql);

  void c();

  void k();

  void q();

  void r();

  void w();

  boolean C();

  boolean D();

  /** @see android.database.sqlite.SQLiteDatabase#isOpen() */
  boolean isOpen();

  /** @see android.database.sqlite.SQLiteDatabase#execSQL(String) */
  void execSQL(@NonNull String sql);

  void p(@NonNull Object[] args);

  /** @see android.database.sqlite.SQLiteDatabase#rawQuery(String, String[]) */
  @NonNull
  Cursor query(@NonNull String sql);

  /**
   * Takes a query object instead of a raw SQL string. The overload below also takes a cancellation
   * signal.
   */
  @NonNull
  Cursor query(@NonNull SupportSQLiteQuery query);

  int G(ContentValues values, Object[] args);

  /** Runs the query; the signal allows cancelling it. */
  @NonNull
  Cursor query(@NonNull SupportSQLiteQuery query, CancellationSignal signal);
}
