/*
 * Runs a model import as a suspend action. It sets a status text, copies the file on the IO
 * dispatcher, clears the status, and then either sets an error message or rescans the model list.
 */
package app.chat

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.model.ModelManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ModelImportAction(private val uri: Uri, private val status: MutableState<String?>, private val error: MutableState<String?>, private val context: Context, private val modelManager: ModelManager, private val models: MutableState<List<*>>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        status.value = "Importiere..."
        // Clears an earlier failure so that only this import's outcome is shown.
        error.value = null
        // A segment such as "docs/llama.gguf" gives "llama.gguf"; with no last segment, the name
        // falls back to model.gguf.
        val name = uri.lastPathSegment?.substringAfterLast('/') ?: "model.gguf"
        val imported =
            withContext(Dispatchers.IO) {
                ImportCopyTask(context, uri, modelManager, name, status).run()
            }
        status.value = null
        if (imported == null) {
            error.value = "Import fehlgeschlagen. Bitte eine gültige .gguf-Datei wählen."
        } else {
            // The list is replaced by a full rescan, not appended to.
            models.value = withContext(Dispatchers.IO) { modelManager.scanModels() }
        }
    }
}
