/*
 * Contract for inference engines: load a model, stream a generation, cancel, unload.
 */
package de.garlavio.runtime

import kotlinx.coroutines.flow.StateFlow

/**
 * Abstraktion für alle Inferenz-Engines.
 */
interface InferenceRuntime {
    val state: StateFlow<RuntimeState>

    suspend fun loadModel(modelPath: String, config: ModelConfig): Result<Unit>

    /**
     * Streams each text piece to onToken and wraps the final outcome or failure in Result.
     */
    suspend fun generate(
        request: GenerationRequest,
        onToken: (String) -> Unit,
    ): Result<GenerationResult>

    fun cancel()

    suspend fun unload()
}
