package app.chat

/**
 * A single chat message with its role and content.
 */
data class ChatMessage(val role: String, val content: String, val state: MessageStatus = MessageStatus.COMPLETE)
