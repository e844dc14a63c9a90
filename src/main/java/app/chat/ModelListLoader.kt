/*
 * Refreshes the shared model list by running ModelManager.scanModels on the IO dispatcher and
 * writing its result into the models state.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.model.ModelManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ModelListLoader(private val modelManager: ModelManager, private val models: MutableState<List<*>>) {
    suspend fun load() {
        models.value = withContext(Dispatchers.IO) { modelManager.scanModels() }
    }
}
