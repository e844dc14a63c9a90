/*
 * Writes an incident and its attempts straight through the EmergencyDatabase DAOs. It checks that
 * markRelayReceived sets the status, receipt id and last-attempt time, and that countSuccessful
 * counts only SUCCESS attempts.
 */
package de.garlavio.emergency.db

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import de.garlavio.emergency.model.AttemptOutcome
import de.garlavio.emergency.model.EmergencyCategory
import de.garlavio.emergency.model.EmergencyStatus
import de.garlavio.emergency.model.EmergencyUrgency
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EmergencyDatabaseTest {

    @Test
    fun incidentIsStoredMovedToRelayReceivedAndItsSuccessfulAttemptsCounted() = runBlocking {
        val db = EmergencyDatabase.getInstance(ApplicationProvider.getApplicationContext())
        // A fixed instant, so the +5 s attempt time can be compared exactly.
        val created = Instant.ofEpochMilli(1_700_000_000_000)
        db.incidentDao().insert(
            EmergencyIncidentEntity("inc-1", created, EmergencyCategory.LOST, EmergencyUrgency.HELP_NEEDED, "enc", "iv",
                status = EmergencyStatus.QUEUED, latestSequence = 0, attemptCount = 0, includeLocation = true, includeBattery = false)
        )
        // Stores receipt-1 with sequence 1 and a last-attempt time 5 seconds after creation, which
        // the assertions below read back.
        db.incidentDao().markRelayReceived("inc-1", EmergencyStatus.RELAY_RECEIVED, "receipt-1", sequence = 1, lastAttemptAt = created.plusSeconds(5))
        // One NETWORK_ERROR and one SUCCESS attempt: countSuccessful must give 1, while
        // getByIncident returns both rows.
        for ((id, outcome) in listOf("a1" to AttemptOutcome.NETWORK_ERROR, "a2" to AttemptOutcome.SUCCESS)) {
            db.attemptDao().insert(EmergencyAttemptEntity(id, "inc-1", 1, created, outcome = outcome))
        }

        val stored = db.incidentDao().getById("inc-1")!!
        assertEquals(EmergencyStatus.RELAY_RECEIVED, stored.status)
        assertEquals("receipt-1", stored.lastReceiptId)
        assertEquals(created.plusSeconds(5), stored.lastAttemptAt)
        assertEquals(1, db.attemptDao().countSuccessful("inc-1"))
        assertEquals(2, db.attemptDao().getByIncident("inc-1").size)
    }
}
