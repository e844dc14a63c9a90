/*
 * Draws the two extra assistant bubbles that the message list builder adds below the stored
 * messages: the thinking row and the streaming draft. Both read their text from a MutableState, so
 * the bubble follows that state as it changes.
 */
package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The rows after the stored messages, as assistant bubbles: kind 0 the thinking row (indicator and tool
 * status text), kind 1 the streaming draft.
 */
class HintItemContent(
    private val bubbleColor: ULong,
    private val labelColor: ULong,
    private val textColor: ULong,
    private val text: MutableState<String>,
    private val kind: Int,
) {
    /**
     * The corner radii run top-start, top-end, bottom-end, bottom-start, so the 4 dp corner sits
     * at the top start.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        Column(
            Modifier.background(Color(bubbleColor), RoundedCornerShape(4.dp, 16.dp, 16.dp, 16.dp))
                .padding(horizontal = 14.dp, vertical = 12.dp)
        ) {
            Text("ODY", color = Color(labelColor), fontSize = 11.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(bottom = 6.dp))
            // Any kind other than 0 draws the draft.
            if (kind == 0) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    thinkingIndicator(Color(textColor))
                    // An empty tool status leaves only the dots.
                    if (text.value.isNotEmpty()) Text(text.value, color = Color(textColor), fontSize = 12.sp)
                }
            } else {
                // Transparent as the code colour makes markdownText draw code in the text colour;
                // code spans sit on the label colour at 15% alpha.
                markdownText(text.value, Color(textColor), Color(labelColor).copy(alpha = 0.15f), Color.Transparent)
            }
        }
    }
}
