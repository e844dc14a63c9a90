package app.seed

/**
 * Only region, sourceVersion and reviewedBy may be null.
 */
data class KnowledgeChunk(
    val id: String,
    val domain: String,
    val region: String?,
    val sourceTitle: String,
    val sourceVersion: String?,
    val reviewedBy: String?,
    val reviewStatus: String,
    val riskLevel: String,
    val text: String,
    val keywords: String
)
