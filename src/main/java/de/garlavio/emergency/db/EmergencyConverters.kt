package de.garlavio.emergency.db

import de.garlavio.emergency.model.AttemptOutcome
import de.garlavio.emergency.model.EmergencyCategory
import de.garlavio.emergency.model.EmergencyStatus
import de.garlavio.emergency.model.EmergencyUrgency
import java.time.Instant

/**
 * Enums are stored by name and Instants as epoch milliseconds. A null Instant passes through in
 * both directions, and the valueOf readers throw on unknown names.
 */
class EmergencyConverters {
    fun fromInstant(v: Instant?): Long? = v?.toEpochMilli()

    fun toInstant(v: Long?): Instant? = v?.let(Instant::ofEpochMilli)

    fun fromCategory(v: EmergencyCategory): String = v.name

    fun toCategory(v: String): EmergencyCategory = EmergencyCategory.valueOf(v)

    fun fromUrgency(v: EmergencyUrgency): String = v.name

    fun toUrgency(v: String): EmergencyUrgency = EmergencyUrgency.valueOf(v)

    fun fromStatus(v: EmergencyStatus): String = v.name

    fun toStatus(v: String): EmergencyStatus = EmergencyStatus.valueOf(v)

    fun fromOutcome(v: AttemptOutcome): String = v.name

    fun toOutcome(v: String): AttemptOutcome = AttemptOutcome.valueOf(v)
}
