/*
 * Incident lifecycle states grouped by three flags; DRAFT matches none of them, and
 * RETRYABLE_FAILURE is retryable but neither active nor terminal.
 */
package de.garlavio.emergency.model

enum class EmergencyStatus {
    DRAFT,
    ARMED,
    QUEUED,
    WAITING_FOR_NETWORK,
    TRANSMITTING,
    RELAY_RECEIVED,
    ACKNOWLEDGED,
    RETRYABLE_FAILURE,
    FINAL_FAILURE,
    CANCELLED;

    val isActive: Boolean get() = this in setOf(ARMED, QUEUED, WAITING_FOR_NETWORK, TRANSMITTING, RELAY_RECEIVED)
    val isRetryable: Boolean get() = this == RETRYABLE_FAILURE
    val isTerminal: Boolean get() = this in setOf(ACKNOWLEDGED, FINAL_FAILURE, CANCELLED)
}
