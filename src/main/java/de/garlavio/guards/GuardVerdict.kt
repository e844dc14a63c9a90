package de.garlavio.guards

/**
 * Ergebnis einer Guard-Routine.
 */
enum class GuardVerdict {
    /** Alles OK — Generierung fortsetzen. */
    PASS,

    /** Guard stoppt sofort ab, Text wird vorzeitig beendet. */
    STOP,

    WARN,
}
