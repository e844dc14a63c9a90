package de.garlavio.runtime

import chat.ChatEntry

/**
 * Abstraktion für alle Inferenz-Engines.
 */
interface InferenceRuntime {
    val state: ChatEntry

    /**
     * Loading and generation report failure through Result; cancel and unload return nothing.
     */
    suspend fun loadModel(modelPath: String, config: ModelConfig): Result<Unit>

    suspend fun generate(
        request: GenerationRequest,
        onToken: (String) -> Unit,
    ): Result<GenerationResult>

    fun cancel()

    suspend fun unload()
}
