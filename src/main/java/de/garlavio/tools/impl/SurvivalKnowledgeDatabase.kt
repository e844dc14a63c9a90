/*
 * Declares the Room database whose knowledgeDao returns a TransactionRunner; getInstance leaves
 * construction to KnowledgeSeeder.getDatabase, and the volatile instance makes a stored value
 * visible across threads.
 */
package de.garlavio.tools.impl

import android.content.Context
import androidx.room.RoomDatabase
import app.seed.KnowledgeSeeder
import app.seed.TransactionRunner

abstract class SurvivalKnowledgeDatabase : RoomDatabase() {
    abstract fun knowledgeDao(): TransactionRunner

    companion object {
        /** Set by KnowledgeSeeder.getDatabase, which builds the one instance. */
        @Volatile
        var instance: SurvivalKnowledgeDatabase? = null

        fun getInstance(context: Context): SurvivalKnowledgeDatabase = KnowledgeSeeder.getDatabase(context)
    }
}
