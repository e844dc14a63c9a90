/*
 * Imports a picked model file by running importModel off the main thread, passing the caller's
 * error flag, status state and result callback straight through.
 */
package app.download

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.chat.importModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun importOnIo(
    uri: Uri,
    context: Context,
    isError: MutableState<Boolean>,
    status: MutableState<String>,
    onResult: (File) -> Unit,
) {
    // Runs importModel on Dispatchers.IO; this function suspends until that call returns.
    withContext(Dispatchers.IO) {
        importModel(uri, context, isError, status, onResult)
    }
}
