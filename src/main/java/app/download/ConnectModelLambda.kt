/*
 * Starts a model download in a scope the caller supplies. startDownload resets the shared screen
 * state, then launches connectModel, which builds a DownloadProgressCollector from that same state
 * and passes it to the locator on the IO dispatcher.
 */
package app.download

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

internal fun startDownload(
    scope: CoroutineScope,
    isError: MutableState<Boolean>,
    status: MutableState<String>,
    detail: MutableState<String>,
    progress: MutableIntState,
    locator: ModelLocator,
    onResult: (File) -> Unit,
) {
    // Clears any earlier error, detail and progress before the coroutine starts, so a retry does
    // not show stale values.
    isError.value = false
    status.value = "Verbinde..."
    detail.value = ""
    progress.intValue = 0
    // The job belongs to the caller's scope, and startDownload returns right away without waiting
    // for it.
    scope.launch {
        connectModel(
            locator,
            onResult,
            progress,
            status,
            detail,
            isError,
        )
    }
}

/** Runs the download off the main thread; each event becomes screen state through the collector. */
internal suspend fun connectModel(
    locator: ModelLocator,
    onResult: (File) -> Unit,
    progress: MutableIntState,
    status: MutableState<String>,
    detail: MutableState<String>,
    isError: MutableState<Boolean>,
) = withContext(Dispatchers.IO) {
    locator.downloadModel(DownloadProgressCollector(onResult, progress, status, detail, isError))
}
