package app.chat

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.assistant.AssistantEngine
import app.conversation.ChatMessagesViewModel
import app.conversation.ChatViewModelFactory
import de.garlavio.app.ODYApplication
import de.garlavio.emergency.model.EmergencyCategory
import de.garlavio.emergency.model.EmergencyUrgency
import emergency.ui.EmergencyActiveScreen
import emergency.ui.EmergencyScreen

/** The main activity's screens: the root that switches between them, and the screens besides the chat. */
@Suppress("UNCHECKED_CAST")
object ChatComposables {
    /** Shows the screen the mode names (null: the chat), on the application's engine and conversation. */
    @JvmStatic
    @Composable
    fun appRoot() {
        val app = LocalContext.current.applicationContext as ODYApplication
        val engine = app.engine
        val viewModel: ChatMessagesViewModel = viewModel(factory = ChatViewModelFactory(app.conversationRepository))
        val screenMode = remember { mutableStateOf<ScreenMode?>(ScreenMode.CHAT) }
        val activeIncidentId = remember { mutableStateOf("") }
        when (screenMode.value) {
            null, ScreenMode.CHAT -> chatScreen(
                engine, viewModel, ScreenSelector(screenMode, 0) as () -> Unit, ScreenSelector(screenMode, 1) as () -> Unit,
                ScreenSelector(screenMode, 3) as () -> Unit
            )
            ScreenMode.MODEL_PICKER -> modelPickerScreen(engine, ScreenSelector(screenMode, 4) as () -> Unit)
            ScreenMode.DEVELOPER -> developerScreen(engine, ScreenSelector(screenMode, 5) as () -> Unit)
            ScreenMode.EMERGENCY -> EmergencyScreen(
                EmergencySubmitHandler(app, activeIncidentId, screenMode)
                    as (EmergencyCategory, EmergencyUrgency, String, String, Boolean, Boolean) -> Unit,
                ScreenSelector(screenMode, 4) as () -> Unit
            )
            ScreenMode.EMERGENCY_ACTIVE -> EmergencyActiveScreen(activeIncidentId.value, ScreenSelector(screenMode, 5) as () -> Unit)
        }
    }

    /** The model picker; until its issue fills it, it shows its title only. */
    @JvmStatic
    @Composable
    fun modelPickerScreen(engine: AssistantEngine, onBack: () -> Unit) = screenTitle("Modelle")

    /** The developer screen; until its issue fills it, it shows its title only. */
    @JvmStatic
    @Composable
    fun developerScreen(engine: AssistantEngine, onBack: () -> Unit) = screenTitle("Entwickler")

    /** Sends the benchmark results on; the developer-screen issue fills it. */
    @JvmStatic
    fun sendBenchmarkResults(context: Context, results: List<*>) {
    }

    @Composable
    private fun screenTitle(title: String) = Text(title, Modifier.fillMaxSize().padding(24.dp), fontSize = 22.sp)
}
