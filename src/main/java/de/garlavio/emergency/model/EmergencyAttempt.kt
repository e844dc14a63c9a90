/*
 * An immutable record of one attempt for an incident, linked by incidentId; the completion fields
 * default to null and outcome defaults to IN_PROGRESS.
 */
package de.garlavio.emergency.model

import java.time.Instant

data class EmergencyAttempt(
    val attemptId: String,
    val incidentId: String,
    val sequence: Int,
    val startedAt: Instant,
    val completedAt: Instant? = null,
    val networkType: String? = null,
    val httpStatus: Int? = null,
    val receiptId: String? = null,
    val outcome: AttemptOutcome = AttemptOutcome.IN_PROGRESS
)
