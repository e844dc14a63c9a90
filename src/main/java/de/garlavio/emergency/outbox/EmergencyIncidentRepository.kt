/*
 * Keeps emergency incidents in a local database outbox and moves each one through its statuses.
 * createIncident stores an encrypted DRAFT, and armAndQueue moves it to QUEUED and schedules
 * EmergencyUploadWorker. attemptUpload decrypts the message in memory, sends it through
 * RelayClient and records the result. Each upload try gets its own attempt row, which starts
 * IN_PROGRESS and is closed by finalizeAttempt. After a receipt, pollAcknowledgement can mark the
 * incident ACKNOWLEDGED, and cancel stops a non-terminal incident and its scheduled work; public
 * methods run their work on Dispatchers.IO.
 */
package de.garlavio.emergency.outbox

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.util.Log
import de.garlavio.emergency.db.EmergencyAttemptEntity
import de.garlavio.emergency.db.EmergencyDatabase
import de.garlavio.emergency.db.EmergencyIncidentEntity
import de.garlavio.emergency.model.AttemptOutcome
import de.garlavio.emergency.model.EmergencyCategory
import de.garlavio.emergency.model.EmergencyIncident
import de.garlavio.emergency.model.EmergencyStatus
import de.garlavio.emergency.model.EmergencyUrgency
import de.garlavio.emergency.worker.EmergencyUploadWorker
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.relay.RelayClient
import app.relay.RelayClient.RelayResult
import app.security.EmergencyKeyCipher

/**
 * Methods that take an incident id look it up first and react differently to a missing row:
 * armAndQueue throws, attemptUpload returns false, getStatus returns null, and cancel and
 * pollAcknowledgement do nothing.
 */
class EmergencyIncidentRepository(private val context: Context) {

    companion object { private const val TAG = "ODY_EMERGENCY_REPO" }

    private val db = EmergencyDatabase.getInstance(context)
    private val incidentDao = db.incidentDao()
    private val attemptDao = db.attemptDao()
    private val relayClient = RelayClient(context)

    // ─── Incident anlegen ─────────────────────────────────────────────────────────

    suspend fun createIncident(
        category: EmergencyCategory,
        urgency: EmergencyUrgency,
        message: String,           // Klartext — wird sofort verschlüsselt
        medicalNote: String? = null,
        includeLocation: Boolean = true,
        includeBattery: Boolean = true
    ): String = withContext(Dispatchers.IO) {
        // The generated id is both the key the row is stored under and the value returned to the
        // caller, who passes it back to every other method.
        val incidentId = generateIncidentId()
        val now = Instant.now()

        // The message and the optional note are encrypted separately, each into its own cipher/IV
        // pair, and only these pairs are stored.
        val (cipherBase64, ivBase64) = EmergencyKeyCipher.encrypt(message)
        // A null note yields a pair of nulls, so both note columns stay empty rather than holding
        // an encrypted empty string.
        val (medicalNoteCipherBase64, medicalNoteIvBase64) = medicalNote?.let {
            EmergencyKeyCipher.encrypt(it)
        } ?: Pair(null, null)

        // New rows start as DRAFT with sequence 1 and zero attempts; nothing is sent until
        // armAndQueue is called.
        val entity = EmergencyIncidentEntity(
            incidentId = incidentId,
            createdAt = now,
            category = category,
            urgency = urgency,
            messageEncrypted = cipherBase64,
            messageIv = ivBase64,
            medicalNoteEncrypted = medicalNoteCipherBase64,
            medicalNoteIv = medicalNoteIvBase64,
            status = EmergencyStatus.DRAFT,
            latestSequence = 1,
            attemptCount = 0,
            includeLocation = includeLocation,
            includeBattery = includeBattery
        )
        incidentDao.insert(entity)
        Log.i(TAG, "createIncident: $incidentId angelegt (DRAFT)")
        incidentId
    }

    // ─── Arm & Queue ──────────────────────────────────────────────────────────────

    suspend fun armAndQueue(incidentId: String): Unit = withContext(Dispatchers.IO) {
        val entity = incidentDao.getById(incidentId)
            ?: throw IllegalStateException("Incident $incidentId nicht gefunden")
        // Only a DRAFT can be armed, so a second call, or a call on a sent or cancelled incident,
        // logs a warning and schedules no further upload.
        if (entity.status != EmergencyStatus.DRAFT) {
            Log.w(TAG, "armAndQueue: Incident $incidentId ist nicht im DRAFT-Status (${entity.status})")
            return@withContext
        }
        // The status goes through ARMED to QUEUED in two writes, and the worker is enqueued only
        // after both are stored.
        incidentDao.updateStatus(incidentId, EmergencyStatus.ARMED)
        incidentDao.updateStatus(incidentId, EmergencyStatus.QUEUED)
        Log.i(TAG, "armAndQueue: $incidentId → QUEUED")
        EmergencyUploadWorker.enqueue(context, incidentId)
    }

    // ─── Upload-Versuch ausführen ─────────────────────────────────────────────────

    suspend fun attemptUpload(incidentId: String): Boolean = withContext(Dispatchers.IO) {
        // The Boolean means "done". It is true for a relay receipt or for an incident that is
        // neither active nor retryable, and false for every failure, including a missing row.
        val entity = incidentDao.getById(incidentId) ?: run {
            Log.e(TAG, "attemptUpload: Incident $incidentId nicht gefunden")
            return@withContext false
        }
        // An incident that is neither active nor waiting for a retry returns true, so the caller
        // treats it as done and stops retrying; nothing is sent.
        if (!entity.status.isActive && !entity.status.isRetryable) {
            return@withContext true
        }
        // With attemptCount at 10, the call sends nothing and the incident becomes FINAL_FAILURE.
        // Only the RetryableError and InvalidReceipt branches call incrementAttempt, so auth and
        // decryption failures end the incident without counting.
        if (entity.attemptCount >= 10) {
            Log.w(TAG, "attemptUpload: $incidentId max. Retries erreicht → FINAL_FAILURE")
            incidentDao.updateStatus(incidentId, EmergencyStatus.FINAL_FAILURE)
            return@withContext false
        }

        // Each result branch below overwrites TRANSMITTING with the status for that outcome.
        incidentDao.updateStatus(incidentId, EmergencyStatus.TRANSMITTING)

        // Attempt-Eintrag erstellen
        val attemptId = "att_" + UUID.randomUUID().toString().replace("-", "").take(12)
        // The attempt records the incident's current latestSequence and the network type at start.
        // Its id is "att_" plus 12 hex characters of a random UUID, which finalizeAttempt later
        // matches.
        val attemptEntity = EmergencyAttemptEntity(
            attemptId = attemptId,
            incidentId = incidentId,
            sequence = entity.latestSequence,
            startedAt = Instant.now(),
            networkType = getNetworkType(),
            outcome = AttemptOutcome.IN_PROGRESS
        )
        // The row is inserted as IN_PROGRESS before decryption and sending, so each exit below
        // calls finalizeAttempt to close it with an outcome.
        attemptDao.insert(attemptEntity)

        // Meldung entschlüsseln (nur im RAM)
        val message = try {
            // If decryption throws, the attempt is closed as CANCELLED with no HTTP status and the
            // incident ends as FINAL_FAILURE, so no retry follows.
            EmergencyKeyCipher.decrypt(entity.messageEncrypted, entity.messageIv)
        } catch (e: Exception) {
            Log.e(TAG, "attemptUpload: Entschlüsselung fehlgeschlagen", e)
            finalizeAttempt(incidentId, attemptId, AttemptOutcome.CANCELLED, null, null)
            incidentDao.updateStatus(incidentId, EmergencyStatus.FINAL_FAILURE)
            return@withContext false
        }

        // Location and battery are read at send time, not at creation, and only when the incident
        // opted in; either can still be null if the reading fails.
        val locationJson = if (entity.includeLocation) getLocationJson() else null
        val battery = if (entity.includeBattery) getBatteryPercent() else null

        // The model passed to the relay carries the placeholder message, and the decrypted text is
        // passed separately as decryptedMessage.
        val incident = entityToModel(entity)

        val result = relayClient.sendIncident(
            incident = incident,
            decryptedMessage = message,
            locationJson = locationJson,
            batteryPercent = battery
        )

        return@withContext when (result) {
            is RelayResult.Success -> {
                // On success, the attempt stores 200 and the receipt id. The incident keeps the
                // receipt, the sequence that was sent and the time.
                finalizeAttempt(incidentId, attemptId, AttemptOutcome.SUCCESS, 200, result.receiptId)
                incidentDao.markRelayReceived(
                    id = incidentId,
                    status = EmergencyStatus.RELAY_RECEIVED,
                    receiptId = result.receiptId,
                    sequence = entity.latestSequence,
                    lastAttemptAt = Instant.now()
                )
                Log.i(TAG, "attemptUpload: $incidentId → RELAY_RECEIVED receipt=${result.receiptId}")
                true
            }
            is RelayResult.AuthError -> {
                // An auth error keeps the relay's HTTP status on the attempt and ends the incident
                // at once.
                finalizeAttempt(incidentId, attemptId, AttemptOutcome.AUTH_ERROR, result.httpStatus, null)
                // Auth-Fehler: kein automatischer Retry
                incidentDao.updateStatus(incidentId, EmergencyStatus.FINAL_FAILURE)
                Log.e(TAG, "attemptUpload: $incidentId Auth-Fehler → FINAL_FAILURE")
                false
            }
            is RelayResult.RetryableError -> {
                // Retryable errors are recorded as NETWORK_ERROR whatever their HTTP status, and
                // incrementAttempt stores RETRYABLE_FAILURE with the current time.
                finalizeAttempt(incidentId, attemptId, AttemptOutcome.NETWORK_ERROR, result.httpStatus, null)
                incidentDao.incrementAttempt(incidentId, EmergencyStatus.RETRYABLE_FAILURE, Instant.now())
                Log.w(TAG, "attemptUpload: $incidentId Retry-Fehler: ${result.cause}")
                false
            }
            is RelayResult.InvalidReceipt -> {
                // A reply with a bad receipt is logged with a fixed 200 and otherwise handled like
                // a retryable error.
                finalizeAttempt(incidentId, attemptId, AttemptOutcome.INVALID_RESPONSE, 200, null)
                incidentDao.incrementAttempt(incidentId, EmergencyStatus.RETRYABLE_FAILURE, Instant.now())
                Log.w(TAG, "attemptUpload: $incidentId ungültiger Receipt: ${result.reason}")
                false
            }
        }
    }

    // ─── Abbrechen ────────────────────────────────────────────────────────────────

    suspend fun cancel(incidentId: String): Unit = withContext(Dispatchers.IO) {
        // An unknown id or a terminal status makes this a no-op, so a finished incident is never
        // overwritten with CANCELLED.
        val entity = incidentDao.getById(incidentId) ?: return@withContext
        if (entity.status.isTerminal) {
            return@withContext
        }
        // The status is stored first, then the upload work scheduled for this id is cancelled.
        incidentDao.updateStatus(incidentId, EmergencyStatus.CANCELLED)
        EmergencyUploadWorker.cancel(context, incidentId)
        Log.i(TAG, "cancel: $incidentId → CANCELLED")
    }

    // ─── Abfragen ─────────────────────────────────────────────────────────────────

    suspend fun getStatus(incidentId: String): EmergencyStatus? =
        withContext(Dispatchers.IO) { incidentDao.getById(incidentId)?.status }

    suspend fun getActiveIncidents(): List<EmergencyIncident> = withContext(Dispatchers.IO) {
        // The statuses are passed as plain strings, so they must match how the DAO stores
        // EmergencyStatus. TRANSMITTING and RELAY_RECEIVED are not in the list.
        incidentDao.getByStatuses(
            listOf(
                "ARMED",
                "QUEUED",
                "WAITING_FOR_NETWORK",
                "RETRYABLE_FAILURE"
            )
        ).map { entityToModel(it) }
    }

    suspend fun getAllIncidents(): List<EmergencyIncident> = withContext(Dispatchers.IO) {
        // Every stored incident is returned, each with the placeholder message set by
        // entityToModel.
        incidentDao.getAll().map { entityToModel(it) }
    }

    suspend fun pollAcknowledgement(incidentId: String): Unit = withContext(Dispatchers.IO) {
        val entity = incidentDao.getById(incidentId) ?: return@withContext
        // Polling applies only to RELAY_RECEIVED incidents. Any reply other than exactly
        // "ACKNOWLEDGED" leaves the row unchanged, so a later poll can check again.
        if (entity.status != EmergencyStatus.RELAY_RECEIVED) return@withContext

        val status = relayClient.pollStatus(incidentId)
        if (status == "ACKNOWLEDGED") {
            incidentDao.markAcknowledged(incidentId, EmergencyStatus.ACKNOWLEDGED, Instant.now())
            Log.i(TAG, "pollAcknowledgement: $incidentId → ACKNOWLEDGED")
        }
    }

    // ─── Hilfsmethoden ────────────────────────────────────────────────────────────

    private fun entityToModel(entity: EmergencyIncidentEntity) = EmergencyIncident(
        incidentId = entity.incidentId,
        createdAt = entity.createdAt,
        category = entity.category,
        urgency = entity.urgency,
        message = "[verschlüsselt]",   // Klartext wird nicht aus DB geladen
        status = entity.status,
        latestSequence = entity.latestSequence,
        lastReceiptId = entity.lastReceiptId,
        lastAttemptAt = entity.lastAttemptAt,
        acknowledgedAt = entity.acknowledgedAt,
        attemptCount = entity.attemptCount,
        includeLocation = entity.includeLocation,
        includeBattery = entity.includeBattery
    )

    /**
     * Ids take the form ody-<epoch millis>-<6 hex chars from a random UUID>, so two ids made in
     * the same millisecond still differ unless the random part collides.
     */
    private fun generateIncidentId(): String =
        "ody-" + System.currentTimeMillis() + "-" +
        UUID.randomUUID().toString().replace("-", "").take(6)

    private suspend fun finalizeAttempt(incidentId: String, attemptId: String, outcome: AttemptOutcome, httpStatus: Int?, receiptId: String?) {
        // The attempt is found by listing the incident's attempts and matching the id, and nothing
        // is written if none matches. The copy keeps the other fields and sets completion time,
        // HTTP status, receipt id and outcome.
        val dao = EmergencyDatabase.getInstance(context).attemptDao()
        // Vorhandenen Attempt laden und mit dem Ergebnis aktualisieren
        val target = dao.getByIncident(incidentId).firstOrNull { it.attemptId == attemptId }
        if (target != null) {
            dao.update(target.copy(
                completedAt = Instant.now(),
                httpStatus = httpStatus,
                receiptId = receiptId,
                outcome = outcome
            ))
        }
    }

    /**
     * Returns NONE without an active network, and UNKNOWN when capabilities are missing or a call
     * throws. Otherwise it returns the first match in the order WIFI, CELLULAR, ETHERNET, else
     * OTHER, so a network with both Wi-Fi and cellular reports WIFI.
     */
    private fun getNetworkType(): String {
        return try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork ?: return "NONE"
            val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return "UNKNOWN"
            when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "CELLULAR"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
                else -> "OTHER"
            }
        } catch (_: Exception) { "UNKNOWN" }
    }

    private fun getBatteryPercent(): Int? {
        return try {
            val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
            val level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            // A reading outside 0..100 is treated as unreadable and becomes null, as does any
            // exception.
            if (level in 0..100) level else null
        } catch (_: Exception) { null }
    }

    private fun getLocationJson(): String? {
        return try {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Only cached last-known fixes are used, GPS first and the network provider second, so
            // no new fix is requested. A missing fix or any exception, such as one for absent
            // permission, gives null.
            val location: Location? = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                ?: locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            location?.let {
                org.json.JSONObject().apply {
                    put("latitude", it.latitude)
                    put("longitude", it.longitude)
                    // toInt truncates, so an accuracy of 12.7 m is written as 12. captured_at is
                    // the fix time as an ISO-8601 UTC instant.
                    put("accuracy_m", it.accuracy.toInt())
                    put("captured_at", Instant.ofEpochMilli(it.time).toString())
                }.toString()
            }
        } catch (_: Exception) { null }
    }
}
