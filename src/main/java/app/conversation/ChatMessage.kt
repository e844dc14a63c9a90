package app.conversation

/** One stored row of chat_messages; ModelFunction kind 14 reads it, RowInsertAdapter kind 1 writes it. */
data class ChatMessage(
    val id: String,
    val conversationId: String,
    val role: String,
    val content: String,
    val timestampMs: Long,
    val toolUsed: String?,
    val isStreaming: Boolean
)
