package app.chat

/**
 * A single chat message with its role and content.
 */
data class ChatMessage(val role: String, val content: String, val state: MessageStatus = MessageStatus.COMPLETE)

/** How far a message has come; only COMPLETE is drawn as plain text. */
enum class MessageStatus { PENDING, STREAMING, COMPLETE, ERROR }
