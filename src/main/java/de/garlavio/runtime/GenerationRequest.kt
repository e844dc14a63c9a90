/*
 * Input for one generation call; maxNewTokens defaults to 256.
 */
package de.garlavio.runtime

data class GenerationRequest(
    val userMessage: String,
    val systemPrompt: String? = null,
    val history: List<Pair<String, String>> = emptyList(),
    val maxNewTokens: Int = 256,
)
