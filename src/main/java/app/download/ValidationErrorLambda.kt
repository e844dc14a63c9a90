package app.download

import androidx.compose.runtime.MutableState

internal fun ValidationErrorLambda(kind: Int, loading: MutableState<Boolean>, message: MutableState<String>) {
    // Only kind 0 means too small; any other value reports non-GGUF.
    when (kind) {
        0 -> {
            loading.value = true
            message.value = "Datei zu klein (min 100 MB)"
        }
        else -> {
            loading.value = true
            message.value = "Kein GGUF-Format"
        }
    }
}
