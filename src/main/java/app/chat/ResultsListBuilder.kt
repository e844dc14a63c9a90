package app.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.assistant.AssistantEngine
import app.conversation.ChatMessage
import kotlin.text.isBlank

class ResultsListBuilder(
    private val items: List<ChatMessage>,
    private val paddingStart: ULong,
    private val paddingEnd: ULong,
    private val client: AssistantEngine,
    private val titleSize: ULong,
    private val bodySize: ULong,
    private val iconSize: ULong,
    private val dividerSize: ULong,
    private val showEmptyHint: MutableState<Boolean>,
    private val queryState: MutableState<String>,
    private val emptyHintColor: ULong,
    private val emptyHintState: MutableState<String>,
) : Function1<LazyListScope, Unit> {
    /**
     * Builds one row per result, then an optional empty hint, then an optional query row.
     */
    override fun invoke(it: LazyListScope) {
        // A content type per result lets the list reuse row compositions of the same type. Rows
        // are keyed by position.
        val contentType = NullFunction.VARIANT_0
        it.items(
            items.size,
            null,
            { index: Int -> contentType(items[index]) },
            MessageItemRenderer(
                    items,
                    paddingStart,
                    paddingEnd,
                    client,
                    titleSize,
                    bodySize,
                    iconSize,
                    dividerSize
                ).content
        )
        val showHint = showEmptyHint.value
        val query = queryState
        // A whitespace-only query passes both this check and the length check below, so both rows
        // appear.
        if (showHint && query.value.isBlank()) {
            it.item(
                content = HintItemContent(paddingEnd, bodySize, emptyHintColor, emptyHintState, 0).content
            )
        }
        if (query.value.length > 0) {
            it.item(
                content = HintItemContent(paddingEnd, bodySize, dividerSize, query, 1).content
            )
        }
    }
}
