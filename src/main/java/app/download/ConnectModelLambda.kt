package app.download

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** What download and import hand on: the checked model file. */
typealias SmartTestResult = java.io.File

internal fun ConnectModelLambda(
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    status: MutableState<String>,
    message: MutableState<String>,
    progress: MutableIntState,
    model: ModelLocator,
    onResult: (SmartTestResult) -> Unit,
) {
    // Resets the shared state synchronously before the coroutine starts, so readers see the
    // connecting status and zero progress right away.
    loading.value = false
    status.value = "Verbinde..."
    message.value = ""
    progress.intValue = 0
    scope.launch {
        connectModel(
            model,
            onResult,
            progress,
            status,
            message,
            loading,
        )
    }
}

/** Runs the download off the main thread; each event becomes screen state through the collector. */
internal suspend fun connectModel(
    model: ModelLocator,
    onResult: (SmartTestResult) -> Unit,
    progress: MutableIntState,
    status: MutableState<String>,
    message: MutableState<String>,
    loading: MutableState<Boolean>,
) = withContext(Dispatchers.IO) {
    model.downloadModel(DownloadProgressCollector(onResult, progress, status, message, loading))
}
