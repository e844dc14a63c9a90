package app.download

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun ImportFileLambda(
    scope: CoroutineScope,
    uri: Uri,
    context: Context,
    loading: MutableState<Boolean>,
    message: MutableState<String>,
    onResult: (SmartTestResult) -> Unit,
) {
    // Returns immediately; the import runs in scope and is cancelled together with that scope.
    scope.launch {
        PickFileLambda(
            uri,
            context,
            loading,
            message,
            onResult,
        )
    }
}
