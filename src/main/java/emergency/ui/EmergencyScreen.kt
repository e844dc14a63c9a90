package emergency.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.garlavio.emergency.model.EmergencyCategory
import de.garlavio.emergency.model.EmergencyUrgency

/** The emergency screen; until the emergency issue fills it, it shows its title only. */
@Composable
fun EmergencyScreen() {
    Text("Krisenmodus", Modifier.fillMaxSize().background(Color(0xFF1A0000)).padding(24.dp), EmergencyOnSurface, 22.sp)
}

// The switch and text-field callbacks of the emergency flow, in the form app.chat.ChatStateHandler calls them.
fun setPrimaryEnabled(state: MutableState<Boolean>, value: Boolean): Unit? { state.value = value; return Unit }
fun setPrimaryChecked(state: MutableState<Boolean>, value: Boolean): Unit? { state.value = value; return Unit }
fun setSecondaryEnabled(state: MutableState<Boolean>, value: Boolean): Unit? { state.value = value; return Unit }
fun setPrimaryValueText(state: MutableState<String>, text: String): Unit? { state.value = text; return Unit }
fun setSecondaryValueText(state: MutableState<String>, text: String): Unit? { state.value = text; return Unit }

// The per-item clicks of the category and urgency lists, in the form app.download.DeferredAction calls them.
fun invokeUrgency(onSelect: (EmergencyUrgency) -> Unit, urgency: EmergencyUrgency): Unit? { onSelect(urgency); return Unit }
fun invokeCategory(onSelect: (EmergencyCategory) -> Unit, category: EmergencyCategory): Unit? { onSelect(category); return Unit }
