package androidx.room

import app.conversation.ChatMessage
import app.conversation.ChatMessagesViewModel
import java.util.UUID
import kotlinx.coroutines.CoroutineScope

/** Stores the assistant's answer (payload) with the tool it used in the view model's active conversation. */
class s(private val owner: Any, private val payload: Any?, private val tool: String?, private val mode: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (mode == 10) store(owner as ChatMessagesViewModel, "assistant", payload as String, tool)
    }
}

/** Inserts one message into the active conversation. */
internal suspend fun store(viewModel: ChatMessagesViewModel, role: String, content: String, tool: String? = null) =
    viewModel.repository.insert(ChatMessage(UUID.randomUUID().toString(), "active", role, content, System.currentTimeMillis(), tool, false))
