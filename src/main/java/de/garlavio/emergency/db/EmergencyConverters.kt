/*
 * Paired conversions between domain values and storable forms: Instants become epoch milliseconds
 * and each enum becomes its constant name, parsed back with valueOf.
 */
package de.garlavio.emergency.db

import de.garlavio.emergency.model.AttemptOutcome
import de.garlavio.emergency.model.EmergencyCategory
import de.garlavio.emergency.model.EmergencyStatus
import de.garlavio.emergency.model.EmergencyUrgency
import java.time.Instant

class EmergencyConverters {
    /**
     * toEpochMilli drops sub-millisecond precision, so an Instant 1,500,000 ns past the epoch
     * stores as 1; null passes through both ways.
     */
    fun fromInstant(value: Instant?): Long? = value?.toEpochMilli()

    fun toInstant(value: Long?): Instant? = value?.let(Instant::ofEpochMilli)

    fun fromCategory(value: EmergencyCategory): String = value.name

    /**
     * valueOf throws IllegalArgumentException on unknown names, so renaming a constant breaks
     * reading rows stored earlier.
     */
    fun toCategory(value: String): EmergencyCategory = EmergencyCategory.valueOf(value)

    fun fromUrgency(value: EmergencyUrgency): String = value.name

    fun toUrgency(value: String): EmergencyUrgency = EmergencyUrgency.valueOf(value)

    fun fromStatus(value: EmergencyStatus): String = value.name

    fun toStatus(value: String): EmergencyStatus = EmergencyStatus.valueOf(value)

    fun fromOutcome(value: AttemptOutcome): String = value.name

    fun toOutcome(value: String): AttemptOutcome = AttemptOutcome.valueOf(value)
}
