/*
 * Defines the contract for a locally loaded model: callers pass a ModelConfig to initialize and
 * get an InitResult, then send GenerationRequests to stream and collect TokenEvents from the
 * returned Flow, with stop, unload and status controlling and reporting the runtime.
 */
package de.garlavio.runtime

import kotlinx.coroutines.flow.Flow

/**
 * Abstraction over a locally loaded model that can be initialized, streamed from, stopped and unloaded.
 */
interface LocalModelRuntime {

    data class ModelConfig(
        val modelId: String,
        val modelPath: String,
        val artifactFormat: String,
        val runtime: String,
        val contextLength: Int = 2048,
        val temperature: Float = 0.7f,
        val topK: Int = 40,
        val topP: Float = 0.9f,
        val maxTokens: Int = 512,
        val enableThinking: Boolean = false,
        val enableToolCalling: Boolean = false,
    )

    data class InitResult(
        val success: Boolean,
        val modelLoaded: String,
        val latencyMs: Long,
        val ramDeltaBytes: Long,
        val errorMessage: String? = null,
    ) {
        /**
         * Only an alias for success, so both always report the same outcome.
         */
        val initialized: Boolean
            get() = success
    }

    data class GenerationRequest(
        val prompt: String,
        val systemPrompt: String? = null,
        val contextHistory: List<Pair<String, String>> = emptyList(),
    )

    /**
     * Every flag defaults to false, so an ordinary token event carries only its text.
     */
    data class TokenEvent(
        val token: String,
        val isToolCall: Boolean = false,
        val isFinalized: Boolean = false,
        val thinkTagOpen: Boolean = false,
        val thinkTagClose: Boolean = false,
    )

    data class RuntimeStatus(
        val isLoaded: Boolean,
        val modelId: String? = null,
        val isStreaming: Boolean = false,
        val ramUsedBytes: Long = 0,
        val temperature: Float = 0f,
    )

    suspend fun initialize(config: ModelConfig): InitResult

    /**
     * Stream tokens from the model for the given request.
     */
    fun stream(request: GenerationRequest): Flow<TokenEvent>

    suspend fun stop()

    suspend fun unload()

    fun status(): RuntimeStatus
}
