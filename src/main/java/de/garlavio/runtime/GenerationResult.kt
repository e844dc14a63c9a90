/*
 * Outcome of one generation, with text, token count, timing and cancel flag.
 */
package de.garlavio.runtime

data class GenerationResult(
    val fullText: String,
    val tokenCount: Int,
    val durationMs: Long,
    val tokensPerSecond: Float,
    val cancelledByUser: Boolean = false,
)
