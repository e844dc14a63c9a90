package app.dao;

import androidx.room.d_2;

import db.SupportSQLiteOpenHelper;

/**
 * Declares the same two interfaces as BaseDao, and concrete subclasses must implement them all.
 */
public abstract class BaseDaoCompat implements SupportSQLiteOpenHelper, d_2 {
    
}
