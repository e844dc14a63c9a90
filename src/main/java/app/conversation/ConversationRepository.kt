package app.conversation

import androidx.room.util.performSuspending
import app.seed.ActionLambda
import java.util.UUID

/** The chat history of the one active conversation, stored through the store's insert adapter. */
class ConversationRepository(@JvmField val store: ConversationStore) {
    suspend fun addMessage(role: String, content: String, toolUsed: String? = null) {
        val message = ChatMessage(UUID.randomUUID().toString(), "active", role, content, System.currentTimeMillis(), toolUsed, false)
        performSuspending(store.database, false, true, ActionLambda(7, store, message))
    }
}
