package app.seed

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import app.model.ModelFunction

/**
 * The insertAdapter is created once per runner and reused by ActionLambda kind 0 for list inserts.
 */
class TransactionRunner(val database: RoomDatabase) {
    val insertAdapter: RowInsertAdapter = RowInsertAdapter(0)

    suspend fun count(): Int {
        val block = ModelFunction(4)
        // The block is ModelFunction(4), run against this database through performSuspending.
        return performSuspending(database, true, false, block) as Int
    }

    suspend fun insertAll(chunks: List<KnowledgeChunk>) {
        performSuspending(database, false, true, ActionLambda(0, this, chunks))
    }

    /** Every stored chunk, in the table's column order; the survival tool ranks them itself. */
    suspend fun all(): List<KnowledgeChunk> = performSuspending(database, true, false) { connection: SQLiteConnection ->
        connection.prepare("SELECT * FROM knowledge_chunks").use { st ->
            fun text(i: Int) = if (st.isNull(i)) null else st.getText(i)
            buildList {
                while (st.step()) {
                    add(KnowledgeChunk(st.getText(0), st.getText(1), text(2), st.getText(3), text(4), text(5),
                        st.getText(6), st.getText(7), st.getText(8), st.getText(9)))
                }
            }
        }
    }
}
