/*
 * Copies the content behind a URI into the model store and returns the resulting file, with
 * progress written to status.
 */
package app.chat

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.model.ModelManager
import app.model.ProgressListener
import java.io.File

class ImportCopyTask(private val context: Context, private val uri: Uri, private val modelManager: ModelManager, private val fileName: String, private val status: MutableState<String?>) {
    fun run(): File? {
        try {
            // A null stream and any exception both yield null; use closes the stream even when the
            // import throws.
            val input = context.contentResolver.openInputStream(uri) ?: return null
            return input.use { modelManager.importFromStream(it, fileName, ProgressListener(status, 2)) }
        } catch (e: Exception) { return null }
    }
}
