package app.download

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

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
