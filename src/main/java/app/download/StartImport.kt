/*
 * Launches importOnIo in the caller's scope so the import does not block the caller; its outcome
 * arrives through the passed state and onResult.
 */
package app.download

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun startImport(
    scope: CoroutineScope,
    uri: Uri,
    context: Context,
    isError: MutableState<Boolean>,
    status: MutableState<String>,
    onResult: (File) -> Unit,
) {
    scope.launch {
        importOnIo(
            uri,
            context,
            isError,
            status,
            onResult,
        )
    }
}
