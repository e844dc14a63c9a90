package app.seed

/**
 * Only biome, sourceVersion and sourceUrl may be null.
 */
data class KnowledgeChunk(
    val id: String,
    val booktop: String,
    val biome: String?,
    val sourceTitle: String,
    val sourceVersion: String?,
    val sourceUrl: String?,
    val status: String,
    val safetyCritical: String,
    val content: String,
    val tags: String
)
