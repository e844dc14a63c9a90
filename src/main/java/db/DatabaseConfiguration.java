package db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Values describing a database: context, name, callback and two flags. */

@SuppressWarnings({"WeakerAccess", "unused"})
public final class DatabaseConfiguration {

  // Arguments are stored as given with no checks, so a null name passes straight through to
  // databaseName.
  public DatabaseConfiguration(
      @NonNull Context context,
      @Nullable String name,
      @NonNull androidx.sqlite.db.SupportSQLiteOpenHelper.Callback sqliteOpenHelperCallback,
      boolean d,
      boolean e) {
    this.context = context;
    this.databaseName = name;
    this.callback = sqliteOpenHelperCallback;
    this.d = d;
    this.e = e;
  }

  /** Android context. */
  @NonNull public final Context context;

  /** Name of the database. */
  @Nullable public final String databaseName;

  /** Callback of the database. */
  @NonNull public final androidx.sqlite.db.SupportSQLiteOpenHelper.Callback callback;

  public final boolean d;

  public final boolean e;
}
