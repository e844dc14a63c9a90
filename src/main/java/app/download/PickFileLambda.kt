package app.download

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.chat.importModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PickFileLambda(
    uri: Uri,
    context: Context,
    loading: MutableState<Boolean>,
    message: MutableState<String>,
    onResult: (SmartTestResult) -> Unit,
) {
    // Runs importModel on Dispatchers.IO; this function suspends until that call returns.
    withContext(Dispatchers.IO) {
        importModel(uri, context, loading, message, onResult)
    }
}
