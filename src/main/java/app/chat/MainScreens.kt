/*
 * Draws the chat screen and the small pieces it shares with the other screens: the thinking dots,
 * a light markdown renderer and the tool chip. chatScreen keeps each turn's transient state
 * (input, draft, thinking flag, tool events, pending alert and tool status) in remembered state
 * and hands all of it to SendMessageAction, which the send button runs. The message list and the
 * auto-scroll read the same states to decide which extra rows exist. Stored messages, runtime
 * state and model name come from flows collected as state, so they redraw whenever the view model
 * or engine emits.
 */
package app.chat

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.assistant.AssistantEngine
import app.conversation.ChatMessage
import app.conversation.ChatMessagesViewModel
import de.garlavio.guards.GuardAlert
import de.garlavio.runtime.RuntimeState
import kotlinx.coroutines.flow.StateFlow

/**
 * The chat: model chip, runtime state, Krisenmodus and settings icons on top, the guard alert, the stored
 * messages with the thinking row and the streaming draft, the tool chips, then the input with the send/stop button.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun chatScreen(
    engine: AssistantEngine,
    viewModel: ChatMessagesViewModel,
    onOpenModelPicker: () -> Unit,
    onOpenSettings: () -> Unit,
    onOpenEmergency: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // These states are remembered here, so the input, draft, alert and tool events are dropped
    // when appRoot switches to another screen and start empty on return.
    val input = remember { mutableStateOf("") }
    val draft = remember { mutableStateOf("") }
    val generating = remember { mutableStateOf(false) }
    // These events are drawn only in the chip row below the list.
    val toolEvents = remember { mutableStateOf<List<ToolEvent>>(emptyList()) }
    val pendingAlert = remember { mutableStateOf<GuardAlert?>(null) }
    val toolStatus = remember { mutableStateOf("") }
    // The unchecked cast requires the view model's messages to be a StateFlow; collectAsState then
    // redraws on each new list.
    val messages = (viewModel.messages as StateFlow<List<ChatMessage>>).collectAsState()
    val runtimeState by engine.runtimeStateFlow.collectAsState()
    val modelName = engine.modelNameFlow.collectAsState()
    val listState = rememberLazyListState()
    val colors = MaterialTheme.colorScheme

    Column(Modifier.fillMaxSize().systemBarsPadding().imePadding()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            // The chip takes the free width up to its name; the state and icons stay at the end.
            Box(Modifier.weight(1f)) {
                Row(
                    Modifier.clip(RoundedCornerShape(16.dp)).background(colors.primaryContainer)
                        .clickable(onClick = onOpenModelPicker).padding(horizontal = 12.dp, vertical = 6.dp)
                ) {
                    // The model name state is passed whole rather than its current value.
                    with(ScreenContentLambda(1, Color.White, modelName)) { RowContent() }
                }
            }
            // The else branch covers every runtime state not named here and shows "Kein Modell".
            val (stateText, stateColor) = when (runtimeState) {
                RuntimeState.READY -> "Bereit" to Color(0xFF4CAF50)
                RuntimeState.GENERATING -> "Generiert…" to colors.primary
                RuntimeState.LOADING -> "Lädt…" to Color(0xFFFFB300)
                RuntimeState.ERROR -> "Fehler" to colors.error
                else -> "Kein Modell" to colors.outline
            }
            Text(stateText, color = stateColor, fontSize = 11.sp)
            IconButton(onClick = onOpenEmergency, content = ComposableSingletons.emergencyIconContent as @Composable () -> Unit)
            IconButton(onClick = onOpenSettings) { ToolbarContent(3, colors.onSurface).Content() }
        }
        // The row exists only while an alert is pending; its close button sets the state back to
        // null, which removes the row.
        pendingAlert.value?.let { alert ->
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 12.dp).background(colors.error.copy(alpha = 0.15f), RoundedCornerShape(8.dp))
                    .padding(start = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets a long message wrap while the close button stays in view.
                Text("⚠ ${alert.message}", Modifier.weight(1f), colors.error, 13.sp)
                TextButton(onClick = { pendingAlert.value = null }, content = CloseGlyph(colors.error.value.toLong()) as @Composable RowScope.() -> Unit)
            }
        }
        // generating goes in as the builder's hint flag and toolStatus as its hint text, so the
        // thinking row shows while generating is true and the draft is blank. Colours are passed
        // as raw ULong values.
        LazyColumn(
            Modifier.weight(1f).fillMaxWidth(), listState, PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp),
            content = MessageListBuilder(
                messages.value, colors.primaryContainer.value, colors.surfaceVariant.value, engine, Color(0xFFFFB300).value,
                colors.primary.value, colors.onSurface.value, colors.onSurface.value, generating, draft, colors.primary.value, toolStatus
            )
        )
        if (toolEvents.value.isNotEmpty()) {
            LazyRow(
                Modifier.fillMaxWidth(), contentPadding = PaddingValues(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(6.dp),
                content = ChatStateHandler(toolEvents, 1) as LazyListScope.() -> Unit
            )
        }
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // ChatStateHandler(input, 0) receives each edit. Past four lines the field scrolls
            // instead of growing.
            OutlinedTextField(
                input.value, ChatStateHandler(input, 0) as (String) -> Unit, Modifier.weight(1f),
                placeholder = { ToolbarContent(4, colors.onSurface.copy(alpha = 0.5f)).Content() }, maxLines = 4
            )
            Spacer(Modifier.size(8.dp))
            // Stop from send until the streamed answer has ended: `generating` is only the thinking flag
            // (cleared on the first word), the draft holds the answer while it streams.
            val answering = generating.value || draft.value.isNotEmpty()
            // The action is rebuilt on each recomposition with the answering value of that moment,
            // and it receives every chat state it may change.
            IconButton(
                onClick = SendMessageAction(
                    answering, engine, viewModel, scope, generating, input, draft, toolEvents, pendingAlert, messages, toolStatus
                ) as () -> Unit,
                modifier = Modifier.background(colors.primary, CircleShape),
                content = StopSendIcon(answering) as @Composable () -> Unit
            )
        }
    }
    // Counts the same extra rows MessageListBuilder adds. With 3 messages, generating true and an
    // empty draft this gives 2 + 1 + 0 = 3, the thinking row. A whitespace-only draft while
    // generating adds both rows and gives 4. An empty chat that is not generating gives -1.
    val lastIndex = messages.value.size - 1 + (if (generating.value && draft.value.isBlank()) 1 else 0) + (if (draft.value.isNotEmpty()) 1 else 0)
    // Keyed on the index, so scrolling happens when a row is added or removed, not while the draft
    // grows within its row.
    LaunchedEffect(lastIndex) { ScrollToLastItemLambda(listState, lastIndex)() }
}

/**
 * Writing the value notifies every composable that reads this state.
 */
fun setStateValue(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/** Three dots pulsing in turn while the model thinks. */
@JvmName("thinkingIndicator")
@Composable
fun thinkingIndicator(color: Color) {
    val transition = rememberInfiniteTransition()
    // phase runs from 0 to 3 in 900 ms and restarts. toInt() gives 0, 1 and 2 for about 300 ms
    // each, so one dot at a time is fully opaque.
    val phase by transition.animateFloat(0f, 3f, infiniteRepeatable(tween(900), RepeatMode.Restart))
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        repeat(3) { i ->
            Box(Modifier.size(7.dp).alpha(if (phase.toInt() == i) 1f else 0.3f).background(color, CircleShape))
        }
    }
}

/** Light markdown: `#` headings and `**bold**` in bold, `- ` items as bullets, `` `code` `` in monospace on [codeBackground]. */
@JvmName("markdownText")
@Composable
fun markdownText(content: String, textColor: Color, codeBackground: Color, codeColor: Color) {
    val text = buildAnnotatedString {
        // lines() splits on \n, \r\n and \r, and the newline is put back only between lines.
        content.lines().forEachIndexed { n, raw ->
            if (n > 0) append('\n')
            // The heading test comes first, so "# - x" becomes a heading, not a bullet. "**bold**"
            // at the start of a line is no bullet, because its second character is '*'.
            val heading = raw.startsWith("#")
            // "### Title" becomes "Title", and "- milk" becomes "• milk".
            val line = if (heading) raw.trimStart('#', ' ') else if (raw.startsWith("- ") || raw.startsWith("* ")) "• " + raw.drop(2) else raw
            var at = 0
            // The match is non-greedy, so two bold spans on one line stay separate. An unclosed
            // "**" or backtick stays literal text.
            for (match in Regex("\\*\\*(.+?)\\*\\*|`([^`]+)`").findAll(line)) {
                // Text between matches keeps the heading's bold. In "a **b** `c`" this appends "a
                // " and then " ".
                withStyle(SpanStyle(fontWeight = if (heading) FontWeight.Bold else null)) { append(line.substring(at, match.range.first)) }
                // groupValues[1] is empty when the code alternative matched, which sends the match
                // to the monospace branch.
                if (match.groupValues[1].isNotEmpty()) withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(match.groupValues[1]) }
                else withStyle(SpanStyle(fontFamily = FontFamily.Monospace, background = codeBackground, color = codeColor.takeIf { it != Color.Transparent } ?: textColor)) { append(match.groupValues[2]) }
                // Skips past the closing marker so it never reaches the output.
                at = match.range.last + 1
            }
            // Appends the text after the last match, or the whole line when nothing matched.
            withStyle(SpanStyle(fontWeight = if (heading) FontWeight.Bold else null)) { append(line.substring(at)) }
        }
    }
    Text(text, color = textColor, fontSize = 15.sp, lineHeight = 24.sp)
}

/** One tool call as a chip: "🔧 name vX · summary", red when the call failed. */
@Composable
fun toolTelemetryChip(entry: ToolEvent) {
    // A failed call uses the theme's error colour; the chip background is that same colour at 15%
    // alpha.
    val color = if (entry.success) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error
    Text(
        "🔧 ${entry.toolName} v${entry.version} · ${entry.summary}",
        Modifier.background(color.copy(alpha = 0.15f), RoundedCornerShape(12.dp)).padding(horizontal = 10.dp, vertical = 4.dp),
        color, 11.sp, maxLines = 1
    )
}
