@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.seed

import androidx.room.RoomDatabase
import app.model.ModelFunction
import app.util.CompatUtils
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * The helper is created once per runner and reused by ActionLambda kind 0 for list inserts.
 */
class TransactionRunner(val database: RoomDatabase) {
    val helper: TaskExecutor = TaskExecutor(0)

    fun runInTransaction(impl: ContinuationImpl): Any? {
        val block = ModelFunction(4)
        // The block is ModelFunction(4), run against this database through performSuspending.
        return CompatUtils.performSuspending(database, impl, block, true, false)
    }
}
