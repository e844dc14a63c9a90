package app.chat

import de.garlavio.guards.GuardAlert
import de.garlavio.guards.GuardTest
import kotlinx.coroutines.CoroutineScope

class GuardCheckRunner(private val prompt: String) : suspend (CoroutineScope) -> GuardAlert? {
    override suspend fun invoke(scope: CoroutineScope) = run()

    /**
     * Returns checkRepetition's result unchanged and adds no error handling.
     */
    suspend fun run(): GuardAlert? = GuardTest.checkRepetition(prompt)
}
