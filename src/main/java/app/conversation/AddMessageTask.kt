package app.conversation

import de.garlavio.guards.GuardAlert
import kotlinx.coroutines.CoroutineScope

/**
 * Stores a chat turn; mode decides what payload is. Mode 10 stores the user's message,
 * mode 8 the guard alert that stopped a prompt, both in the active conversation of the view model's repository.
 */
class AddMessageTask(private val owner: Any, private val payload: Any?, private val mode: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            8 -> (owner as ChatMessagesViewModel).repository.addMessage("system", "⚠ " + (payload as GuardAlert).message)
            10 -> (owner as ChatMessagesViewModel).repository.addMessage("user", payload as String)
        }
    }
}
