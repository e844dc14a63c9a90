/*
 * Stage-dispatched suspend callback that writes import or emergency results into Compose state.
 * The stage chosen at construction decides how payload and flagState are cast and which state
 * receives what. The secondary constructor always builds stage 2.
 */
package app.chat

import androidx.compose.runtime.MutableState
import java.io.File
import kotlinx.coroutines.CoroutineScope

class ImportTask(
    val payload: Any?,
    val statusState: MutableState<Any?>,
    val flagState: Any?,
    val stage: Int
) : suspend (CoroutineScope) -> Unit {

    /**
     * Builds stage 2: the callback goes into payload and the imported file into flagState.
     */
    constructor(
        onImported: (File) -> Unit,
        file: File,
        statusState: MutableState<Any?>
    ) : this(onImported, statusState, file, 2)

    override suspend fun invoke(scope: CoroutineScope) {
        when (stage) {
            0 -> {
                val incidentId = payload as String
                statusState.value = incidentId
                (flagState as MutableState<Any?>).value = ScreenMode.EMERGENCY_ACTIVE
            }
            1 -> {
                val lines = payload as List<*>
                statusState.value = lines
                (flagState as MutableState<Any?>).value = false
            }
            2 -> {
                statusState.value = "Import abgeschlossen."
                (payload as (File) -> Unit).invoke(flagState as File)
            }
            else -> {
                // Here the error message goes to flagState, while statusState only receives true.
                val e = payload as Exception
                statusState.value = true
                (flagState as MutableState<Any?>).value = "Import fehlgeschlagen: ${e.message}"
            }
        }
    }
}
