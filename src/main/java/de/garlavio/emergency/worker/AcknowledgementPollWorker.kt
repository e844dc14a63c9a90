/*
 * Checks whether the server has acknowledged an incident that the upload worker already
 * transferred, and keeps rescheduling itself until the stored status becomes terminal.
 * EmergencyUploadWorker calls enqueue after a successful upload. WorkManager then runs doWork once
 * the network is connected, and each Result.retry() reschedules the same request with a growing
 * delay. pollAcknowledgement always runs before getStatus, so the decision uses the status as it
 * stands after the poll.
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

/**
 * Pollt das Acknowledgement, nachdem der Upload-Worker
 * erfolgreich übertragen hat.
 *
 * Workflow:
 *  1. Nach jedem Poll wird der Status ausgewertet
 *  2. Ist der Status terminal → Erfolg
 *  3. Sonst: Retry mit linearem Backoff von 5 min (bis state == terminal)
 */
class AcknowledgementPollWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // The key must match the literal written in enqueue. A missing id fails the work
        // permanently, without retries.
        val incidentId = inputData.getString("incident_id")
            ?: return Result.failure()

        val repository = EmergencyIncidentRepository(applicationContext)
        repository.pollAcknowledgement(incidentId)

        val finalState = repository.getStatus(incidentId)
        // A null status counts as not terminal and leads to another retry, the same as a
        // non-terminal status.
        return if (finalState != null && finalState.isTerminal) {
            Log.i("ODY_UPLOAD_WORKER", "AcknowledgementPoll: $incidentId terminal ($finalState)")
            Result.success()
        } else {
            // Noch nicht final → nächsten Poll in 5 min einplanen
            Result.retry()
        }
    }

    companion object {

        fun enqueue(context: Context, incidentId: String) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // The first poll runs no earlier than 5 minutes after the upload. With LINEAR backoff,
            // WorkManager waits 5 minutes times the attempt count, so retries follow after 5, 10,
            // 15 minutes and so on.
            val request = OneTimeWorkRequestBuilder<AcknowledgementPollWorker>()
                .setConstraints(constraints)
                .setInputData(workDataOf("incident_id" to incidentId))
                .setInitialDelay(5L, TimeUnit.MINUTES)
                .setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    5L,
                    TimeUnit.MINUTES
                )
                .addTag("ody_emergency_poll")
                .build()

            // With KEEP under a per-incident name, a second enqueue is dropped while a poll for
            // that incident is pending or running. Once the earlier poll has finished, a new one
            // is accepted.
            WorkManager.getInstance(context).enqueueUniqueWork(
                "ody_emergency_poll_$incidentId",
                ExistingWorkPolicy.KEEP,
                request
            )
        }
    }
}
