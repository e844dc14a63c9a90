@file:JvmName("Glyphs")

package app.chat

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Drawing calls of the Java bodies (LabelContent, CloseGlyph, StopSendIcon) whose compiled names Java cannot spell.

/** Label of the import button in the model picker: a plus, an 8 dp gap and the white text. */
@Composable
fun importModelLabel() {
    Icon(Icons.Default.Add, null, tint = Color.White)
    Spacer(Modifier.width(8.dp))
    Text("Modell importieren (.gguf)", color = Color.White, fontSize = 15.sp)
}

/** The close glyph of the guard alert, 12 sp in the given color. */
@JvmName("closeGlyphText")
@Composable
fun closeGlyphText(color: Color) = Text("\u2715", color = color, fontSize = 12.sp)

/** The send/stop button's 20 dp white icon, its label as the content description. */
@Composable
fun sendButtonIcon(vector: ImageVector, label: String) = Icon(vector, label, Modifier.size(20.dp), tint = Color.White)

