/*
 * Renders one row of a lazy list of local models and starts a model switch when a row is tapped.
 * The Long colour arguments are unpacked into Compose Colors once, at construction. The content
 * lambda adapts the operator invoke to the shape that LazyListScope.items expects. That invoke
 * reads the model at the given index and compares its id with selectedId. It then builds a
 * remembered click action from the coroutine scope, the engine, the model, onDone and the shared
 * isLoading state. One isLoading object is read by every row, so a single load disables and
 * changes every non-active row at once.
 */
package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.assistant.AssistantEngine
import app.model.LocalModel
import kotlinx.coroutines.CoroutineScope

typealias ModelClickAction = DeferredAction

/**
 * The colour parameters are plain constructor arguments that the same-named properties below
 * shadow. Callers get Color values, never the raw longs.
 */
class ModelItemContent(
    val items: List<LocalModel>,
    val selectedId: String,
    unselectedColor: Long,
    val coroutineScope: CoroutineScope,
    val engine: AssistantEngine,
    val onDone: () -> Unit,
    val isLoading: MutableState<Boolean>,
    activeColor: Long,
    secondaryTextColor: Long,
    accentColor: Long,
    textColor: Long
) {
    // Java passes the colours as packed longs.
    val unselectedColor = Color(unselectedColor.toULong())
    /**
     * toULong keeps the 64 bits unchanged, so the packed Color value passes through as is.
     */
    val activeColor = Color(activeColor.toULong())
    val secondaryTextColor = Color(secondaryTextColor.toULong())
    val accentColor = Color(accentColor.toULong())
    val textColor = Color(textColor.toULong())

    /** The row as LazyListScope.items takes it. */
    val content: @Composable LazyItemScope.(Int) -> Unit = { i -> this@ModelItemContent(this, i) }

    /**
     * Expects index to be within items; an index outside it throws from the list lookup.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val model = items.`get`(index)
        // Exactly one row is active when ids are unique and one of them equals selectedId. If no
        // id matches, every row can be clicked.
        val isSelected = model.id == selectedId
        // isLoading is not a key; the same state object is handed to the action, so a changed
        // loading flag alone never rebuilds it.
        val onItemClick = remember(coroutineScope, engine, model, onDone) {
            // The action is rebuilt only when the scope, engine, model or onDone changes.
            // Otherwise recompositions of the row reuse the same instance.
            ModelClickAction(coroutineScope, engine, model, onDone, isLoading)
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = if (isSelected) {
                        // The active row uses this fixed colour; every other row uses
                        // unselectedColor.
                        Color(0xFF0A2040)
                    } else {
                        unselectedColor
                    },
                    shape = RoundedCornerShape(12.dp)
                )
                // The active model and any model during a running load cannot be picked.
                .clickable(
                    enabled = !isSelected && !isLoading.value,
                    onClick = { onItemClick.invoke() }
                )
                .padding(16.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A 10 dp dot. RoundedCornerShape(50) means 50 percent, which makes it a circle.
                Box(
                    modifier = Modifier
                        .size(10.dp)
                        .background(
                            color = if (isSelected) {
                                activeColor
                            } else {
                                secondaryTextColor
                            },
                            shape = RoundedCornerShape(50)
                        )
                )
                Spacer(Modifier.width(12.dp))
                // weight(1f) lets the text column take the free width, which pushes the status
                // text or spinner to the end of the row.
                Column(
                    modifier = Modifier.weight(1.0f)
                ) {
                    Text(
                        text = model.displayName,
                        fontSize = 15.sp,
                        fontWeight = if (isSelected) {
                            FontWeight.Bold
                        } else {
                            FontWeight.Normal
                        },
                        color = textColor
                    )
                    Spacer(Modifier.height(2.dp))
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        val displaySize = model.sizeBytes
                        // The threshold is 1024^3 bytes. For example, 2147483648 bytes gives "2.0
                        // GB". Smaller sizes use integer division: 524288000 gives "500 MB", 1.5
                        // MiB gives "1 MB", and anything under 1 MiB gives "0 MB". String.format
                        // uses the default locale, so the decimal separator can be a comma.
                        val sizeText: String = if (displaySize >= 1073741824L) {
                            "%.1f GB".format(displaySize / (1024.0 * 1024.0 * 1024.0))
                        } else {
                            "%d MB".format((displaySize / 1024 / 1024).toInt())
                        }
                        Text(
                            text = sizeText,
                            fontSize = 12.sp,
                            color = secondaryTextColor
                        )
                        // The label is fixed text and appears only for models with supportsNoThink
                        // set.
                        if (model.supportsNoThink) {
                            Text(
                                text = "⚡ Qwen3",
                                fontSize = 12.sp,
                                color = accentColor
                            )
                        }
                        Text(
                            text = model.family.name,
                            fontSize = 12.sp,
                            color = secondaryTextColor
                        )
                    }
                }
                // Selection is checked before the loading flag. Because isLoading is shared
                // by every row, each non-active row shows the spinner while any load runs.
                if (isSelected) {
                    // The active row always shows this label, even while a load is running.
                    Text(
                        text = "Aktiv",
                        fontSize = 12.sp,
                        color = activeColor,
                        fontWeight = FontWeight.SemiBold
                    )
                } else if (isLoading.value) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = accentColor,
                        strokeWidth = 2.dp
                    )
                } else {
                    Text(
                        text = "Laden",
                        fontSize = 12.sp,
                        color = accentColor
                    )
                }
            }
        }
    }
}
