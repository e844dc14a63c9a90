/*
 * Draws one chat message as a bubble inside a lazy list row, choosing its side, color and corner
 * shape by whether the role is exactly "user". Assistant messages get a small label above the
 * text. The label's wording and color depend on whether the engine's runtime is a
 * SimulationRuntime, which is checked again on every composition. The message text is then drawn
 * in the message text color. As with the other renderers, content wraps invoke so the list can
 * call it per index, and each index must lie within messages.
 */
package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.assistant.AssistantEngine
import app.conversation.ChatMessage
import de.garlavio.runtime.simulation.SimulationRuntime

/**
 * Each color parameter is a packed Compose color value, turned into a Color only where it is
 * drawn.
 */
class MessageItemRenderer(
    private val messages: List<ChatMessage>,
    private val userBubbleColor: ULong,
    private val assistantBubbleColor: ULong,
    private val engine: AssistantEngine,
    private val simulationLabelColor: ULong,
    private val defaultLabelColor: ULong,
    private val messageTextColor: ULong,
    private val fallbackTextColor: ULong
) {
    /** This renderer as the item content a lazy list takes. */
    val content: @Composable LazyItemScope.(Int) -> Unit = { index -> this@MessageItemRenderer(this, index) }

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val message = messages[index]
        // The role match is exact and case-sensitive, so any other role, such as "User" or
        // "system", is drawn as an assistant bubble.
        val isUser = message.role == "user"
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = if (isUser) Arrangement.End else Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The bubble may take up to 82% of the row width and shrinks to fit its content
                // within that limit, pinned to the sender's side. On a 400 dp row, a long message
                // stops at 328 dp. The sharp 4 dp corner sits at the top on the sender's side: top
                // end for the user and top start for the assistant.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.82f)
                        .wrapContentWidth(if (isUser) Alignment.End else Alignment.Start)
                        .background(
                            if (isUser) Color(userBubbleColor) else Color(assistantBubbleColor),
                            RoundedCornerShape(
                                topStart = if (isUser) 16.dp else 4.dp,
                                topEnd = if (isUser) 4.dp else 16.dp,
                                bottomStart = 16.dp,
                                bottomEnd = 16.dp
                            )
                        )
                        .padding(horizontal = 14.dp, vertical = 12.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        horizontalAlignment = Alignment.Start
                    ) {
                        if (!isUser) {
                            // This is a type test on the runtime instance, so any subclass of
                            // SimulationRuntime also gets the simulation label and color.
                            val isSimulation = engine.runtime is SimulationRuntime
                            val label = if (isSimulation) "ODY [Simulation]" else "ODY"
                            Text(
                                text = label,
                                color = if (isSimulation) Color(simulationLabelColor) else Color(defaultLabelColor),
                                fontSize = 11.sp,
                                fontWeight = FontWeight.SemiBold,
                                modifier = Modifier.padding(bottom = 6.dp)
                            )
                        }
                        // The rendering mode is fixed to COMPLETE here
                        val status = MessageStatus.COMPLETE
                        when (status) {
                            MessageStatus.COMPLETE -> {
                                // The content string is drawn as-is, with no markup handling. The
                                // 24 sp line height on 15 sp text leaves space between wrapped
                                // lines.
                                Text(
                                    text = message.content,
                                    color = Color(messageTextColor),
                                    fontSize = 15.sp,
                                    lineHeight = 24.sp
                                )
                            }
                            else -> {
                                markdownText(
                                    content = message.content,
                                    textColor = Color(fallbackTextColor),
                                    Color.Transparent,
                                    Color.Transparent
                                )
                            }
                        }
                    }
                }
            }
    }
}
