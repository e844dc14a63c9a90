package app.dao;

import androidx.room.d_2;

import db.SupportSQLiteOpenHelper;

/**
 * Abstract with no members; every method of both interfaces is left to concrete subclasses.
 */
public abstract class BaseDao implements SupportSQLiteOpenHelper, d_2 {
}
