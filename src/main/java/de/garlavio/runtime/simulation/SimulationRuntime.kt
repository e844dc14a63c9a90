package de.garlavio.runtime.simulation

import de.garlavio.runtime.GenerationRequest
import de.garlavio.runtime.GenerationResult
import de.garlavio.runtime.InferenceRuntime
import de.garlavio.runtime.ModelConfig
import de.garlavio.runtime.RuntimeState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Bound while no model is loaded. It always answers: a notice built from the request, marked as
 * simulation and streamed word by word.
 */
class SimulationRuntime : InferenceRuntime {
    private val _state = MutableStateFlow(RuntimeState.READY)
    override val state: StateFlow<RuntimeState> = _state

    @Volatile
    private var cancelled = false

    override suspend fun loadModel(modelPath: String, config: ModelConfig): Result<Unit> =
        Result.failure(UnsupportedOperationException("Die Simulation lädt keine Modelle."))

    override suspend fun generate(request: GenerationRequest, onToken: (String) -> Unit): Result<GenerationResult> {
        cancelled = false
        val startTime = System.currentTimeMillis()
        val words = request.userMessage.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
        val reply = "[Simulation] Kein Sprachmodell geladen. Deine Nachricht (${words.size} Wörter) " +
            "beginnt mit „${words.take(5).joinToString(" ")}“ – für eine echte Antwort bitte ein GGUF-Modell laden."
        val text = StringBuilder()
        var count = 0
        for (word in reply.split(" ")) {
            if (cancelled) break
            val token = if (text.isEmpty()) word else " $word"
            text.append(token)
            count++
            onToken(token)
        }
        val durationMs = System.currentTimeMillis() - startTime
        return Result.success(GenerationResult(text.toString(), count, durationMs,
            if (durationMs > 0) count * 1000f / durationMs else 0f, cancelled))
    }

    override fun cancel() {
        cancelled = true
    }

    override suspend fun unload() {
        _state.value = RuntimeState.UNLOADED
    }
}
