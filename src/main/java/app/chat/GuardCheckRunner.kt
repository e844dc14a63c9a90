package app.chat

import de.garlavio.guards.GuardTest

class GuardCheckRunner(private val query: String) {
    /**
     * Returns checkAll's result unchanged and adds no error handling.
     */
    suspend fun run(): Any? = GuardTest.checkAll(query)
}
