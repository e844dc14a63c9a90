/*
 * Draws one toolbar element chosen by an integer variant. Variants 0 to 3 draw an icon and any
 * other value draws placeholder text, all colored from the given tint.
 */
package app.chat

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class ToolbarContent(private val variant: Int, private val tint: Color) {
    @Composable
    fun Content() {
        // Variants 0 and 2 render the same back icon; any other value outside 0 to 3, negatives
        // included, falls to the text branch.
        when (variant) {
            0 -> {
                Icon(
                    imageVector = Icons.Default.ArrowBack,
                    contentDescription = "Zurück",
                    tint = tint,
                )
            }
            1 -> {
                Icon(
                    imageVector = Icons.Default.Refresh,
                    contentDescription = "Aktualisieren",
                    tint = tint,
                )
            }
            2 -> {
                Icon(
                    imageVector = Icons.Default.ArrowBack,
                    contentDescription = "Zurück",
                    tint = tint,
                )
            }
            // Only this icon gets a fixed 20 dp size and a tint copied with alpha 0.7, so an
            // opaque tint becomes 70 percent opaque, while the others keep Icon's default size and
            // the full tint.
            3 -> {
                Icon(
                    imageVector = Icons.Default.Settings,
                    contentDescription = "Einstellungen",
                    modifier = Modifier.size(20.dp),
                    tint = tint.copy(alpha = 0.7f),
                )
            }
            else -> {
                Text(
                    text = "Frag ODY...",
                    fontSize = 15.sp,
                    color = tint,
                )
            }
        }
    }
}
