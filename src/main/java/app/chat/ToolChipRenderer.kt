package app.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class ToolChipRenderer(
    private val messages: List<ToolEvent>
) {
    /** This renderer as the item content a lazy list takes. */
    val content: @Composable LazyItemScope.(Int) -> Unit = { index -> this@ToolChipRenderer(this, index) }

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must be within messages; each entry renders only as a telemetry chip.
        val entry = messages[index]
        toolTelemetryChip(
            entry = entry
        )
    }
}
