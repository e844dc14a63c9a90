package app.conversation

import kotlinx.coroutines.CoroutineScope

/** Stores the assistant's answer (payload) with the tool it used in the view model's active conversation. */
class AddAnswerTask(private val owner: Any, private val payload: Any?, private val tool: String?, private val mode: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (mode == 10) (owner as ChatMessagesViewModel).repository.addMessage("assistant", payload as String, tool)
    }
}

