/*
 * Runs the upload of one emergency incident as WorkManager work and uses the repository's answer
 * to stop, retry or hand over to the acknowledgement poll. enqueue builds a network-constrained
 * one-time request keyed by the incident id, and cancel removes it under the same unique name.
 * doWork reads that id back from the input data. Only after attemptUpload reports a transfer is
 * AcknowledgementPollWorker.enqueue called. The work fails only when the id is missing or the
 * stored status is terminal; every other outcome, exceptions included, is retried.
 */
package de.garlavio.emergency.worker

import android.content.Context
import android.util.Log
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import de.garlavio.emergency.outbox.EmergencyIncidentRepository
import java.util.concurrent.TimeUnit

private const val TAG               = "ODY_UPLOAD_WORKER"
private const val KEY_INCIDENT_ID   = "incident_id"
/**
 * Prefix of the unique work name. enqueue and cancel must build the same name, otherwise cancel
 * misses the job.
 */
private const val WORK_NAME_PREFIX  = "ody_emergency_upload_"

/**
 * Überträgt ein Emergency-Incident.
 *
 * WorkManager-Garantien:
 *  - Läuft nur bei verfügbarem Netzwerk (CONNECTED)
 *  - Retry bei Fehler mit exponentiellem Backoff (30 s)
 *  - ExistingWorkPolicy.KEEP: kein Doppel-Trigger für dasselbe Incident
 *
 * WorkTags:
 *  - "incident_<incidentId>" für gezieltes Cancel
 *  - "ody_emergency" globaler Tag für Debug
 */
class EmergencyUploadWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val incidentId = inputData.getString(KEY_INCIDENT_ID)
        // A null or blank id cannot identify an incident, so the work fails permanently instead of
        // retrying.
        if (incidentId.isNullOrBlank()) {
            Log.e(TAG, "doWork: incidentId fehlt — Worker wird nicht wiederholt")
            return Result.failure()
        }

        val repository = EmergencyIncidentRepository(applicationContext)

        return try {
            val transferred = repository.attemptUpload(incidentId)
            if (transferred) {
                Log.i(TAG, "doWork: $incidentId erfolgreich übertragen")
                // Acknowledgement-Poll-Job einplanen
                AcknowledgementPollWorker.enqueue(applicationContext, incidentId)
                Result.success()
            } else {
                // A false result is final only if the status is terminal. A null status falls
                // through to a retry.
                val status = repository.getStatus(incidentId)
                if (status?.isTerminal == true) {
                    Log.w(TAG, "doWork: $incidentId terminal ($status) — kein Retry")
                    Result.failure()
                } else {
                    Result.retry()
                }
            }
        } catch (e: Exception) {
            // Any exception is treated as transient and retried with the exponential backoff set
            // in enqueue.
            Log.e(TAG, "doWork: Unerwarteter Fehler für $incidentId", e)
            Result.retry()
        }
    }

    companion object {

        /**
         * Einplant einen Upload-Job für ein neues Incident.
         *
         * @param context Context
         * @param incidentId Eindeutige Incident-ID
         */
        fun enqueue(context: Context, incidentId: String) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val request = OneTimeWorkRequestBuilder<EmergencyUploadWorker>()
                .setConstraints(constraints)
                .setInputData(workDataOf(KEY_INCIDENT_ID to incidentId))
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    30L,   // 30 Sekunden
                    TimeUnit.SECONDS
                )
                .addTag("ody_emergency")
                .addTag("incident_$incidentId")
                .build()

            // If a job with this name is pending or running, the new request is dropped, so
            // connectivity triggers do not restart an upload in progress. After that job has
            // finished, a new request is accepted.
            WorkManager.getInstance(context).enqueueUniqueWork(
                "$WORK_NAME_PREFIX$incidentId",
                ExistingWorkPolicy.KEEP,    // kein Update für bereits eingeplante Jobs
                request
            )

            Log.i(TAG, "enqueue: Job für $incidentId eingeplant")
        }

        /**
         * Bricht einen ausstehenden Upload-Job ab.
         */
        fun cancel(context: Context, incidentId: String) {
            WorkManager.getInstance(context)
                .cancelUniqueWork("$WORK_NAME_PREFIX$incidentId")
            Log.i(TAG, "cancel: Job für $incidentId abgebrochen")
        }
    }
}
