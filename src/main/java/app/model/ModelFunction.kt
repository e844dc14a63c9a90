package app.model

import app.conversation.ChatMessage
import app.tool.ModelSummary
import kotlin.coroutines.CoroutineContext

/** Single-argument function whose behaviour is selected by [index]. */
class ModelFunction(private val index: Int) : (Any?) -> Any? {
    /**
     * index picks the branch, and p1 must have the type that branch casts to, otherwise a
     * ClassCastException is thrown.
     */
    override fun invoke(p1: Any?): Any? {
        return when (index) {
            // An empty string is returned unchanged.
            0 -> {
                (p1 as String).replaceFirstChar { it.uppercase() }
            }
            1 -> {
                (p1 as u1.c_2).E()
            }
            2 -> {
                val statement = p1 as u1.c_2
                // Reads the first column of every row as Int. Duplicate values collapse in the
                // set, and no rows gives an empty set.
                buildSet {
                    while (statement.E()) {
                        add(statement.getLong(0).toInt())
                    }
                }
            }
            3 -> {
                val summary = p1 as ModelSummary
                "- ${summary.name}: ${summary.description()}"
            }
            4 -> {
                val statement = (p1 as u1.a_2).I("SELECT COUNT(*) FROM knowledge_chunks")
                try {
                    // A query that returns no row yields 0.
                    if (statement.E()) statement.getLong(0).toInt() else 0
                } finally {
                    statement.close()
                }
            }
            5 -> {
                (p1 as CoroutineContext.Element) as? d4.x_2
            }
            6 -> {
                (p1 as CoroutineContext.Element) as? d4.e1_2
            }
            7 -> {
                p1
            }
            8 -> {
                kotlin.time.b(p1 as Char)
            }
            9 -> {
                kotlin.time.e(p1 as Char)
            }
            10 -> {
                kotlin.time.c(p1 as Char)
            }
            11 -> {
                kotlin.time.a(p1 as Char)
            }
            12 -> {
                kotlin.time.f(p1 as Char)
            }
            13 -> {
                kotlin.time.d(p1 as Char)
            }
            14 -> {
                val statement = (p1 as u1.a_2)
                    .I("SELECT * FROM chat_messages WHERE conversationId = ? ORDER BY timestampMs ASC")
                try {
                    // Parameter positions start at 1.
                    statement.o(1, "active")
                    // Column positions are looked up by name once, before the loop, so the loop
                    // does not depend on column order in SELECT *.
                    val idIndex = a.a_2.r(statement, "id")
                    val conversationIdIndex = a.a_2.r(statement, "conversationId")
                    val roleIndex = a.a_2.r(statement, "role")
                    val contentIndex = a.a_2.r(statement, "content")
                    val timestampMsIndex = a.a_2.r(statement, "timestampMs")
                    val toolUsedIndex = a.a_2.r(statement, "toolUsed")
                    val isStreamingIndex = a.a_2.r(statement, "isStreaming")
                    val result = ArrayList<ChatMessage>()
                    while (statement.E()) {
                        val id = statement.x(idIndex)
                        val conversationId = statement.x(conversationIdIndex)
                        val role = statement.x(roleIndex)
                        val content = statement.x(contentIndex)
                        val timestampMs = statement.getLong(timestampMsIndex)
                        // NULL is checked first, so a missing toolUsed stays null.
                        val toolUsed = if (statement.isNull(toolUsedIndex)) null else statement.x(toolUsedIndex)
                        // The flag is stored as an integer, and any nonzero value counts as true.
                        val isStreaming = statement.getLong(isStreamingIndex).toInt() != 0
                        result.add(ChatMessage(id, conversationId, role, content, timestampMs, toolUsed, isStreaming))
                    }
                    result
                } finally {
                    // Closed in finally, so the statement is released even when reading a row
                    // throws.
                    statement.close()
                }
            }
            else -> {
                "%02x".format(p1 as Byte)
            }
        }
    }
}
