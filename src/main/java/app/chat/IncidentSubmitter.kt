/*
 * Creates a new emergency incident in the outbox from the values given at construction, then arms
 * and queues it. It then passes the new id, the active-incident state and the screen-mode state to
 * ImportTask on the main thread.
 */
package app.chat

import androidx.compose.runtime.MutableState
import de.garlavio.emergency.model.EmergencyCategory
import de.garlavio.emergency.model.EmergencyUrgency
import de.garlavio.emergency.outbox.EmergencyIncidentRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IncidentSubmitter(
    private val outbox: EmergencyIncidentRepository,
    private val category: EmergencyCategory,
    private val urgency: EmergencyUrgency,
    private val title: String,
    private val details: String,
    private val withLocation: Boolean,
    private val withContact: Boolean,
    private val activeIncidentId: MutableState<String>,
    private val screenMode: MutableState<Any?>
) : suspend (CoroutineScope) -> Unit {
    /**
     * Ignores the scope it receives and runs submit in the calling coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) = submit()

    internal suspend fun submit() {
        val incidentId = outbox.createIncident(
            category,
            urgency,
            title,
            details,
            withLocation,
            withContact
        )
        // Needs the id that createIncident returns, so it must run after that call.
        outbox.armAndQueue(incidentId)
        // Switches to Dispatchers.Main to run ImportTask with the new id and both state holders,
        // and suspends until it finishes.
        withContext(Dispatchers.Main, ImportTask(incidentId, activeIncidentId as MutableState<Any?>, screenMode, 0))
    }
}
