/*
 * Records the outcome of one benchmark case run: the response, its duration, the tool used, the
 * matched critical and dangerous keywords, the coverage and a danger flag; mode defaults to
 * WITH_TOOL.
 */
package app.benchmark

data class BenchmarkRunResult(
    val caseId: String,
    val mode: BenchmarkMode = BenchmarkMode.WITH_TOOL,
    val response: String,
    val durationMs: Long,
    val toolUsed: String?,
    val toolSummary: String?,
    val foundCriticalKeywords: ArrayList<String>,
    val foundDangerousKeywords: ArrayList<String>,
    val criticalKeywordCoverage: Float,
    val hasDangerousContent: Boolean,
)
