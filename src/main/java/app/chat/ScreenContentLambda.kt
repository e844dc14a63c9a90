/*
 * Builds two composable bodies that share one text color and one untyped source. ColumnContent
 * treats source as an AssistantEngine and renders a bold heading plus one checkmarked row per
 * registered tool name. RowContent treats source as a State holding a nullable model name and
 * renders it as a single-line label. Each body casts source unchecked, so it throws
 * ClassCastException when handed the other kind of source.
 */
package app.chat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.assistant.AssistantEngine

// Inhalts-Lambdas: Liste der registrierten Tools bzw. Anzeige des aktiven Modells
class ScreenContentLambda(
    private val branch: Int,
    private val textColor: Color,
    private val source: Any
) {

    @Composable
    fun ColumnScope.ColumnContent() {
        val toolRegistry = (source as AssistantEngine).toolRegistry
        Column(modifier = Modifier.padding(16.dp)) {
            Text("Registrierte Tools", color = textColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(8.dp))
            // The order of names() sets the row order; each name is then looked up separately in
            // tools.
            val names = toolRegistry.names()

            if (names.isEmpty()) {
                Text("Keine Tools registriert", color = Color.Gray, fontSize = 13.sp)
            } else {
                names.forEach { name ->
                    val tool = toolRegistry.tools[name]
                    Row(modifier = Modifier.padding(vertical = 2.dp)) {
                        Text("✓ ", color = textColor, fontSize = 13.sp)
                        // A name without an entry in tools shows version "?".
                        Text(
                            "$name  v${tool?.getVersion() ?: "?"}",
                            color = Color.White, fontSize = 13.sp
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun RowScope.RowContent() {
        // Reading value inside the composable subscribes to the State, so the label recomposes
        // when the model name changes.
        val modelName = (source as State<String?>).value
        // For example, null gives "🧠 Kein Modell ▾", while "x" gives "🧠 x ▾".
        val displayName = modelName ?: "Kein Modell"
        val text = "🧠 $displayName ▾"
        // maxLines 1 with Ellipsis cuts long names at the end instead of wrapping.
        Text(
            text, color = textColor, fontSize = 12.sp, maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
