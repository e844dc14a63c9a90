/*
 * Row model for one emergency attempt; identifiers, sequence, start time and outcome are required,
 * while the remaining fields default to null.
 */
package de.garlavio.emergency.db

import de.garlavio.emergency.model.AttemptOutcome
import java.time.Instant

data class EmergencyAttemptEntity(
    val attemptId: String,
    val incidentId: String,
    val sequence: Int,
    val startedAt: Instant,
    val completedAt: Instant? = null,
    val networkType: String? = null,
    val httpStatus: Int? = null,
    val receiptId: String? = null,
    val outcome: AttemptOutcome,
)
