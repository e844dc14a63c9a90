/*
 * Runs the emergency outbox end to end against a RelayServer on 127.0.0.1. WorkManager is set up
 * with a synchronous executor and driven through its test driver. Each test creates an incident,
 * arms it, and releases the unique upload or poll work by name. It then checks the stored status,
 * the attempt rows and what the relay holds. The relay URL and token are read from system
 * properties, so tests switch relays or tokens between runs by changing those properties.
 */
package de.garlavio.emergency

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.security.EmergencyKeyCipher
import de.garlavio.emergency.db.EmergencyDatabase
import de.garlavio.emergency.model.AttemptOutcome
import de.garlavio.emergency.model.EmergencyCategory
import de.garlavio.emergency.model.EmergencyStatus
import de.garlavio.emergency.model.EmergencyUrgency
import de.garlavio.emergency.outbox.EmergencyIncidentRepository
import de.garlavio.emergency.worker.EmergencyConnectivityWatcher
import java.security.KeyStore
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import relay.server.RelayServer

/** The outbox against the relay replacement on 127.0.0.1, with the workers run by WorkManager's test driver. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EmergencyOutboxTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The relay accepts only this token, which setUp also gives the app through ody.relay.token.
     */
    private val relay = RelayServer("token")
    private lateinit var repo: EmergencyIncidentRepository

    @Before
    fun setUp() {
        System.setProperty("ody.relay.url", relay.url)
        System.setProperty("ody.relay.token", "token")
        // Must run before the repository is built so that work queued by it goes to the test
        // WorkManager.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        repo = EmergencyIncidentRepository(context)
    }

    @After
    fun tearDown() {
        relay.stop()
        System.clearProperty("ody.relay.url")
    }

    private fun newIncident(arm: Boolean = true) = runBlocking {
        // armAndQueue enqueues the upload work named ody_emergency_upload_ followed by the
        // incident id.
        repo.createIncident(EmergencyCategory.INJURED, EmergencyUrgency.LIFE_THREATENING, "Bein gebrochen").also { if (arm) repo.armAndQueue(it) }
    }

    /** Releases the pending work under [name] and idles the main looper until that run has ended. */
    private fun runWork(name: String): WorkInfo {
        val wm = WorkManager.getInstance(context)
        // Exactly one entry under the name must be ENQUEUED, or single throws.
        val pending = wm.getWorkInfosForUniqueWork(name).get().single { it.state == WorkInfo.State.ENQUEUED }
        // Marking the constraints and initial delay met is what lets the test driver start the
        // work.
        WorkManagerTestInitHelper.getTestDriver(context)!!.run { setAllConstraintsMet(pending.id); setInitialDelayMet(pending.id) }
        // Polls up to 1000 times with 10 ms sleeps. The run counts as over when the work has
        // finished, or when it is ENQUEUED again with a higher runAttemptCount, meaning a retry or
        // a repeat has been scheduled.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            val info = wm.getWorkInfoById(pending.id).get()!!
            if (info.state.isFinished || info.state == WorkInfo.State.ENQUEUED && info.runAttemptCount > pending.runAttemptCount) return info
            Thread.sleep(10)
        }
        throw AssertionError("work $name did not run")
    }

    private fun status(id: String) = runBlocking { repo.getStatus(id) }

    private fun attempts(id: String) = runBlocking { EmergencyDatabase.getInstance(context).attemptDao().getByIncident(id) }

    @Test
    fun incidentIsSentWithReceiptThenAcknowledged() {
        val id = newIncident()
        // What is stored decrypts with the key taken anew from the keystore, as a new process would.
        val stored = runBlocking { EmergencyDatabase.getInstance(context).incidentDao().getById(id)!! }
        // load(null) initialises the keystore, and the key is fetched by alias, not reused from
        // the repository.
        val key = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.getKey(EmergencyKeyCipher.ALIAS, null)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // A 128-bit GCM tag, with the IV decoded from the stored Base64 column.
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, Base64.getDecoder().decode(stored.messageIv)))
        assertEquals("Bein gebrochen", String(cipher.doFinal(Base64.getDecoder().decode(stored.messageEncrypted))))
        assertEquals(WorkInfo.State.SUCCEEDED, runWork("ody_emergency_upload_$id").state)
        assertEquals(EmergencyStatus.RELAY_RECEIVED, status(id))
        assertEquals("Bein gebrochen", relay.incidents[id]!!.body.getString("message"))
        val incident = runBlocking { repo.getAllIncidents() }.single { it.incidentId == id }
        assertEquals(relay.incidents[id]!!.receiptId, incident.lastReceiptId)
        assertEquals(AttemptOutcome.SUCCESS, attempts(id).single().outcome)

        // Polling before the relay acknowledges re-enqueues the work and leaves the status at
        // RELAY_RECEIVED.
        assertEquals(WorkInfo.State.ENQUEUED, runWork("ody_emergency_poll_$id").state)
        assertEquals(EmergencyStatus.RELAY_RECEIVED, status(id))
        relay.acknowledge(id)
        // After acknowledge, the poll succeeds and moves the incident to ACKNOWLEDGED.
        assertEquals(WorkInfo.State.SUCCEEDED, runWork("ody_emergency_poll_$id").state)
        assertEquals(EmergencyStatus.ACKNOWLEDGED, status(id))
    }

    @Test
    fun relayErrorIsRetriedAndAuthErrorIsFinal() {
        // A relay started and stopped at once yields a URL on which nothing listens, which gives a
        // network error.
        val down = RelayServer("token").also { it.stop() }.url
        System.setProperty("ody.relay.url", down)
        val id = newIncident()
        // A network error re-enqueues the upload, marks the incident retryable and records one
        // NETWORK_ERROR attempt.
        assertEquals(WorkInfo.State.ENQUEUED, runWork("ody_emergency_upload_$id").state)
        assertEquals(EmergencyStatus.RETRYABLE_FAILURE, status(id))
        assertEquals(AttemptOutcome.NETWORK_ERROR, attempts(id).single().outcome)

        System.setProperty("ody.relay.url", relay.url)
        // The same work, pointed back at the live relay, now succeeds.
        assertEquals(WorkInfo.State.SUCCEEDED, runWork("ody_emergency_upload_$id").state)
        assertEquals(EmergencyStatus.RELAY_RECEIVED, status(id))

        System.setProperty("ody.relay.token", "wrong")
        val rejected = newIncident()
        // A wrong token ends the work as FAILED, with FINAL_FAILURE and an AUTH_ERROR attempt, and
        // no retry.
        assertEquals(WorkInfo.State.FAILED, runWork("ody_emergency_upload_$rejected").state)
        assertEquals(EmergencyStatus.FINAL_FAILURE, status(rejected))
        assertEquals(AttemptOutcome.AUTH_ERROR, attempts(rejected).single().outcome)
    }

    @Test
    fun networkComingUpQueuesActiveIncidents() {
        val id = newIncident()
        // Cancels the queued upload so that only the connectivity watcher can enqueue it again.
        WorkManager.getInstance(context).cancelUniqueWork("ody_emergency_upload_$id").result.get()
        val watcher = EmergencyConnectivityWatcher(context).apply { start() }
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        // Reports the active network as available to every registered callback, including the
        // watcher's.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        val wm = WorkManager.getInstance(context)
        // Waits up to about five seconds for the watcher to enqueue the upload again.
        for (i in 0..500) if (wm.getWorkInfosForUniqueWork("ody_emergency_upload_$id").get().none { it.state == WorkInfo.State.ENQUEUED }) Thread.sleep(10) else break
        assertEquals(WorkInfo.State.SUCCEEDED, runWork("ody_emergency_upload_$id").state)
        assertEquals(EmergencyStatus.RELAY_RECEIVED, status(id))
        watcher.stop()
    }
}
