package app.seed

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.model.ModelFunction

/**
 * The helper is created once per runner and reused by ActionLambda kind 0 for list inserts.
 */
class TransactionRunner(val database: RoomDatabase) {
    val helper: TaskExecutor = TaskExecutor(0)

    suspend fun count(): Int {
        val block = ModelFunction(4)
        // The block is ModelFunction(4), run against this database through performSuspending.
        return performSuspending(database, true, false, block) as Int
    }

    suspend fun insertAll(chunks: List<KnowledgeChunk>) {
        performSuspending(database, false, true, ActionLambda(0, this, chunks))
    }
}
