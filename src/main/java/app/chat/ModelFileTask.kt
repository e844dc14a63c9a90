package app.chat

import androidx.compose.runtime.MutableState
import app.assistant.AssistantEngine
import app.model.LocalModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ModelFileTask(private val engine: AssistantEngine, private val model: LocalModel, private val onDone: () -> Unit, private val busy: MutableState<Boolean>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    /**
     * The load runs in the engine's scope and outlives this call; run waits for it before it clears
     * busy and calls onDone.
     */
    suspend fun run() {
        busy.value = true
        val file = model.file
        // Hands the model file to the engine in its own scope.
        engine.scope.launch {
            engine.loadModel(file)
        }.join()
        busy.value = false
        onDone()
    }
}
