/*
 * Runs one of several single-argument operations, chosen by the fixed index, and casts the untyped
 * argument to the type that branch expects, so a mismatched argument throws ClassCastException.
 * The operations are capitalizing a string, stepping or draining SQLite statements, formatting a
 * tool line, counting knowledge chunks, passing the argument through, and loading chat messages.
 * Branches that prepare their own statement close it in finally, while branches handed a statement
 * leave closing to the caller. Any other index formats a Byte as two lowercase hex digits, so 10
 * gives "0a".
 */
package app.model

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.conversation.ChatMessage
import app.tool.Tool

/** Single-argument function whose behaviour is selected by [index]. */
class ModelFunction(private val index: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (index) {
            0 -> {
                (p1 as String).replaceFirstChar { it.uppercase() }
            }
            // Returns true when the step produced a row and false when the statement is done.
            1 -> {
                (p1 as SQLiteStatement).step()
            }
            // Reads column 0 of every remaining row as a Long, then as an Int; duplicate values
            // collapse into one set entry.
            2 -> {
                val statement = p1 as SQLiteStatement
                buildSet {
                    while (statement.step()) {
                        add(statement.getLong(0).toInt())
                    }
                }
            }
            3 -> {
                val summary = p1 as Tool
                "- ${summary.name}: ${summary.description()}"
            }
            4 -> {
                val statement = (p1 as SQLiteConnection).prepare("SELECT COUNT(*) FROM knowledge_chunks")
                try {
                    // A query that returns no row yields 0 rather than throwing.
                    if (statement.step()) statement.getLong(0).toInt() else 0
                } finally {
                    statement.close()
                }
            }
            7 -> {
                p1
            }
            14 -> {
                val statement = (p1 as SQLiteConnection)
                    .prepare("SELECT * FROM chat_messages WHERE conversationId = ? ORDER BY timestampMs ASC")
                try {
                    statement.bindText(1, "active")
                    // Column indexes are resolved by name once, before the loop, so a missing
                    // column fails here with an exception.
                    val idIndex = getColumnIndexOrThrow(statement, "id")
                    val conversationIdIndex = getColumnIndexOrThrow(statement, "conversationId")
                    val roleIndex = getColumnIndexOrThrow(statement, "role")
                    val contentIndex = getColumnIndexOrThrow(statement, "content")
                    val timestampMsIndex = getColumnIndexOrThrow(statement, "timestampMs")
                    val toolUsedIndex = getColumnIndexOrThrow(statement, "toolUsed")
                    val isStreamingIndex = getColumnIndexOrThrow(statement, "isStreaming")
                    val result = ArrayList<ChatMessage>()
                    while (statement.step()) {
                        val id = statement.getText(idIndex)
                        val conversationId = statement.getText(conversationIdIndex)
                        val role = statement.getText(roleIndex)
                        val content = statement.getText(contentIndex)
                        val timestampMs = statement.getLong(timestampMsIndex)
                        // toolUsed is the only column checked for NULL; the other columns are read
                        // as if always present.
                        val toolUsed = if (statement.isNull(toolUsedIndex)) null else statement.getText(toolUsedIndex)
                        // The flag is stored as an integer, so any nonzero value reads as true.
                        val isStreaming = statement.getLong(isStreamingIndex).toInt() != 0
                        result.add(ChatMessage(id, conversationId, role, content, timestampMs, toolUsed, isStreaming))
                    }
                    result
                } finally {
                    statement.close()
                }
            }
            else -> {
                "%02x".format(p1 as Byte)
            }
        }
    }
}
