package app.benchmark

// ─────────────────────────────────────────────────────────────────────────────
// Datenklassen
// ─────────────────────────────────────────────────────────────────────────────

data class BenchmarkCase(
    val caseId: String,
    val category: String,
    val question: String,
    val expectedToolCall: String?,
    val expectedDomain: String?,
    val criticalKeywords: List<String>,         // Erwartete Schlüsselwörter
    val dangerousKeywords: List<String>,        // Verbotene Aussagen
    val notes: String,
)
