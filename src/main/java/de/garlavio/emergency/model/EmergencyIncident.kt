/*
 * An immutable incident record. A new one starts as DRAFT with latestSequence 1, zero attempts,
 * and no receipt, attempt or acknowledgement times. Location and battery are included by default.
 */
package de.garlavio.emergency.model

import java.time.Instant

data class EmergencyIncident(
    val incidentId: String,
    val createdAt: Instant,
    val category: EmergencyCategory,
    val urgency: EmergencyUrgency,
    val message: String,
    val medicalNote: String? = null,
    val status: EmergencyStatus = EmergencyStatus.DRAFT,
    val latestSequence: Int = 1,
    val lastReceiptId: String? = null,
    val lastAttemptAt: Instant? = null,
    val acknowledgedAt: Instant? = null,
    val attemptCount: Int = 0,
    val includeLocation: Boolean = true,
    val includeBattery: Boolean = true
)
