package app.chat

import androidx.compose.foundation.lazy.LazyListState

/**
 * Scrolls the chat list to item `lastIndex - 1` when the list is already
 * at the bottom and cannot scroll forward.
 */
internal data class ScrollToLastItemLambda(
    private val listState: LazyListState,
    private val lastIndex: Int
) {
    suspend operator fun invoke() {
            // The list is already at the end. The lastIndex > 0 check keeps the scroll target
            // non-negative.
            if (!listState.canScrollForward && lastIndex > 0) {
                listState.scrollToItem(lastIndex - 1)
            }
        }
}
