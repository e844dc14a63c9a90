package app.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.assistant.AssistantEngine
import app.conversation.ChatMessage
import kotlin.text.isBlank

class MessageListBuilder(
    private val items: List<ChatMessage>,
    private val userBubbleColor: ULong,
    private val assistantBubbleColor: ULong,
    private val engine: AssistantEngine,
    private val simulationLabelColor: ULong,
    private val labelColor: ULong,
    private val messageTextColor: ULong,
    private val markdownTextColor: ULong,
    private val showEmptyHint: MutableState<Boolean>,
    private val draft: MutableState<String>,
    private val emptyHintColor: ULong,
    private val emptyHintState: MutableState<String>,
) : Function1<LazyListScope, Unit> {
    /**
     * Builds one row per message, then an optional empty hint, then an optional draft row.
     */
    override fun invoke(scope: LazyListScope) {
        // A content type per message lets the list reuse row compositions of the same type. Rows
        // are keyed by position.
        val contentType = NullFunction.VARIANT_0
        scope.items(
            items.size,
            null,
            { index: Int -> contentType(items[index]) },
            MessageItemRenderer(
                    items,
                    userBubbleColor,
                    assistantBubbleColor,
                    engine,
                    simulationLabelColor,
                    labelColor,
                    messageTextColor,
                    markdownTextColor
                ).content
        )
        val showHint = showEmptyHint.value
        // A whitespace-only draft passes both this check and the length check below, so both rows
        // appear.
        if (showHint && draft.value.isBlank()) {
            scope.item(
                content = HintItemContent(assistantBubbleColor, labelColor, emptyHintColor, emptyHintState, 0).content
            )
        }
        if (draft.value.length > 0) {
            scope.item(
                content = HintItemContent(assistantBubbleColor, labelColor, markdownTextColor, draft, 1).content
            )
        }
    }
}
