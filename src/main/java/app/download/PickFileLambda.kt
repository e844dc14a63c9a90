package app.download

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.chat.ChatAndModelLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PickFileLambda(
    uri: Uri,
    context: Context,
    loading: MutableState<Boolean>,
    message: MutableState<String>,
    onResult: (SmartTestResult) -> Unit,
) {
    // Runs ChatAndModelLambda on Dispatchers.IO; this function suspends until that call returns.
    withContext(Dispatchers.IO) {
        ChatAndModelLambda(uri, context, loading, message, onResult)
    }
}
