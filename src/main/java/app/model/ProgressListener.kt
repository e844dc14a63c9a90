package app.model

import androidx.compose.runtime.MutableState

/** Import progress (bytes copied, total or -1) written as the status text, e.g. "Importiere... 12 MB". */
class ProgressListener(val status: MutableState<String?>, val kind: Int) : (Long, Long) -> Unit {
    override fun invoke(bytesImported: Long, totalBytes: Long) {
        status.value = "Importiere... ${bytesImported / 1024 / 1024} MB"
    }
}
