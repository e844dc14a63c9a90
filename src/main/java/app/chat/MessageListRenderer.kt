package app.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class MessageListRenderer(
    private val messages: List<ChatEntry>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must be within messages; each entry renders only as a telemetry chip.
        val entry = messages[index]
        toolTelemetryChip(
            entry = entry
        )
    }
}
