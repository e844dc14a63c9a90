/*
 * Defines the row stored in emergency_incidents, one per incident and keyed by incidentId. The
 * message and the optional medical note are held as encrypted text with their IVs. Status,
 * sequence, attempt count and timestamps track delivery progress and are changed through
 * EmergencyIncidentDao.
 */
package de.garlavio.emergency.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import de.garlavio.emergency.model.EmergencyCategory
import de.garlavio.emergency.model.EmergencyStatus
import de.garlavio.emergency.model.EmergencyUrgency
import java.time.Instant

@Entity(tableName = "emergency_incidents")
data class EmergencyIncidentEntity(
    @PrimaryKey val incidentId: String,
    val createdAt: Instant,
    val category: EmergencyCategory,
    val urgency: EmergencyUrgency,
    val messageEncrypted: String,
    val messageIv: String,
    val medicalNoteEncrypted: String? = null,
    val medicalNoteIv: String? = null,
    val status: EmergencyStatus,
    val latestSequence: Int,
    val lastReceiptId: String? = null,
    val lastAttemptAt: Instant? = null,
    val acknowledgedAt: Instant? = null,
    val attemptCount: Int,
    val includeLocation: Boolean,
    val includeBattery: Boolean,
)
