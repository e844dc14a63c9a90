package de.garlavio.guards

/**
 * Mini-Test/Triplet Guard der Engine.
 *
 * Überwacht die Generierung auf:
 * 1. Repetition (z. z. z. / a. a. a. / beliebige Wortwiederholungen)
 * 2. Stop-Button Signal
 * 3. Timeout
 * 4. Token-Budget
 *
 * Design: Fail-Fast. Sobald ein Guard triggert, wird `GuardAlert` zurückgegeben.
 * Die Entscheidung zum Stoppen liegt bei der aufrufenden Engine (das Triplet-Modul
 * gibt nur ein Signal).
 */
class GuardTest {

    /**
     * GuardTest keeps no fields, so the one shared instance behaves the same for every caller.
     */
    companion object {
        /**
         * Singleton-Instanz für einfache Nutzung.
         */
        private val instance = GuardTest()

        /**
         * Prüft den Repetition Guard mit Standardwerten.
         * @return der Alert, falls er triggert, oder null
         */
        fun checkRepetition(text: String): GuardAlert? {
            // Only the repetition guard runs here, with maxRepetitions 3; stop, timeout and token
            // checks need their own calls.
            instance.checkRepetitionGuard(text)?.let { return it }
            return null
        }
    }

    /**
     * Repetition Guard: Erkennt wenn N-gleiche aufeinanderfolgende Tokens/Wörter
     * vorkommen.
     *
     * Fälle:
     * - "z z z z z" → maxRepetitions=3
     * - "a. a. a. a. a." → maxRepetitions=3
     */
    fun checkRepetitionGuard(
        text: String,
        maxRepetitions: Int = 3
    ): GuardAlert? {
        // 1. Wort-Wiederholungen (z. B. "wort wort wort")
        val words = text.split("""\s+""".toRegex()).filter { it.isNotEmpty() }
        // With 5 words and maxRepetitions 3, i runs 0..2; fewer words than maxRepetitions gives an
        // empty range. A negative maxRepetitions makes subList throw.
        for (i in 0..words.size - maxRepetitions) {
            val window = words.subList(i, i + maxRepetitions)
            // With maxRepetitions 0 every window is empty; this check keeps that from raising an
            // alert.
            if (window.isNotEmpty() && window.all { it == window[0] }) {
                return GuardAlert(
                    type = GuardType.REPETITION,
                    message = "Repetition Guard: Wort '${window[0]}' wiederholt $maxRepetitions hintereinander",
                    severity = GuardSeverity.HIGH,
                    evidence = "Position $i: ${window.joinToString(" ")}"
                )
            }
        }

        // 2. Muster-Wiederholungen (z. B. "a.a.a.")
        // Suche nach dem gleichen Muster mehrfach hintereinander ab Textanfang
        if (text.length >= 10) {
            // Prüfe auf ein-zeichen Muster wie "z." oder "a."
            for (pattern in listOf("z.", "a.", "b.", "c.", "x.", "y.")) {
                // Counts back-to-back copies from index 0 only, with nothing between them:
                // "z.z.z.z.z." gives 5, " z.z.z.z.z." gives 0. Spaced "z. z. z." is caught by the
                // word check instead.
                var consecutives = 0
                var pos = 0
                while (pos + pattern.length <= text.length) {
                    if (text.substring(pos, pos + pattern.length) == pattern) {
                        consecutives++
                        pos += pattern.length
                    } else {
                        break
                    }
                }
                if (consecutives >= maxRepetitions) {
                    return GuardAlert(
                        type = GuardType.REPETITION,
                        message = "Repetition Guard: Muster '$pattern' ${maxRepetitions} hintereinander",
                        severity = GuardSeverity.CRITICAL,
                        evidence = "Gefunden: ${text.take(80)}"
                    )
                }
            }
        }

        return null
    }

    /**
     * Stop-Signal: Bei explizitem Stop durch den Benutzer.
     */
    fun checkStopButton(stopRequested: Boolean): GuardAlert? {
        return if (stopRequested) {
            GuardAlert(
                type = GuardType.STOP_BUTTON,
                message = "Stop Guard: Benutzer hat Generation gestoppt",
                severity = GuardSeverity.LOW
            )
        } else null
    }

    /**
     * Timeout auf Ebene der Generierung.
     */
    fun checkTimeoutGuard(elapsedMs: Long, thresholdMs: Long = 60_000): GuardAlert? {
        // Inclusive: elapsed equal to the threshold triggers. The message uses integer seconds, so
        // 1_500 ms shows as 1s.
        if (elapsedMs >= thresholdMs) {
            return GuardAlert(
                type = GuardType.TIMEOUT,
                message = "Timeout Guard: Generierung überschritt ${thresholdMs / 1_000}s",
                severity = GuardSeverity.MEDIUM,
                evidence = "Elapsed: $elapsedMs ms"
            )
        }
        return null
    }

    /**
     * Token-Budget Guard: Bei Erreichen des Token-Limits.
     */
    fun checkTokenLimitGuard(tokens: List<String>, limit: Int = 512): GuardAlert? {
        // Inclusive: exactly limit tokens triggers, e.g. 512 of 512.
        if (tokens.size >= limit) {
            return GuardAlert(
                type = GuardType.TOKEN_LIMIT,
                message = "Token Limit Guard: $limit Token erreicht",
                severity = GuardSeverity.MEDIUM,
                evidence = "Token count: ${tokens.size}"
            )
        }
        return null
    }
}
