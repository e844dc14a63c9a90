package app.chat

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Drawing calls of BenchmarkButtonContent whose compiled names Java cannot spell.

/** The 18 dp white spinner with a 2 dp stroke, then an 8 dp gap. */
@Composable
fun benchmarkSpinner() {
    CircularProgressIndicator(Modifier.size(18.dp), Color.White, 2.dp)
    Spacer(Modifier.width(8.dp))
}

/** The button's white label. */
@Composable
fun benchmarkLabel(text: String) = Text(text, color = Color.White)
