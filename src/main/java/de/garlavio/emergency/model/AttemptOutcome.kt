/*
 * Result states for one attempt; EmergencyAttempt starts each at IN_PROGRESS.
 */
package de.garlavio.emergency.model

enum class AttemptOutcome {
    IN_PROGRESS,
    SUCCESS,
    NETWORK_ERROR,
    SERVER_ERROR,
    AUTH_ERROR,
    INVALID_RESPONSE,
    CANCELLED
}
