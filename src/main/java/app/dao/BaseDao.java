/*
 * Abstract type that is both a SupportSQLiteOpenHelper and a DelegatingOpenHelper and declares no
 * members.
 */
package app.dao;

import androidx.room.DelegatingOpenHelper;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public abstract class BaseDao implements SupportSQLiteOpenHelper, DelegatingOpenHelper {
}
