/*
 * Turns a validation failure code into an error flag and a message: 0 gives the too-small message,
 * and any other value gives the wrong-format message.
 */
package app.download

import androidx.compose.runtime.MutableState

internal fun showValidationError(kind: Int, isError: MutableState<Boolean>, message: MutableState<String>) {
    when (kind) {
        0 -> {
            isError.value = true
            message.value = "Datei zu klein (min 100 MB)"
        }
        else -> {
            isError.value = true
            message.value = "Kein GGUF-Format"
        }
    }
}
