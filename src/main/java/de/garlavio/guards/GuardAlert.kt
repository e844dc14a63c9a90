/*
 * Holds one guard finding, and treats a HIGH or CRITICAL severity as a stop signal.
 */
package de.garlavio.guards

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * The timestamp default is computed when each alert is built, in ISO local date-time for the
 * system time zone.
 */
data class GuardAlert(
    val type: GuardType,
    val message: String,
    val severity: GuardSeverity = GuardSeverity.MEDIUM,
    val timestamp: String = Instant.now().atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME),
    val evidence: String? = null  // z.B. "z. z. z. z. z."
) {
    fun isStopTriggered() = severity == GuardSeverity.HIGH || severity == GuardSeverity.CRITICAL
}
