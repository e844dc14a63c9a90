package de.garlavio.guards

/**
 * Typ des Guard-Alerts.
 */
enum class GuardType {
    /**
     * Word repeats are raised as HIGH, fixed-pattern runs as CRITICAL.
     */
    REPETITION,    // z. z. z. / a. a. a. / Wiederholung
    TIMEOUT,       // Generierung dauert zu lange
    TOKEN_LIMIT,   // Maximale Token-Anzahl erreicht
    STOP_BUTTON    // Benutzer hat Stop gedrückt
}
