package emergency.ui

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.chat.EmergencySubmitHandler
import app.chat.ScreenMode
import app.chat.ScreenSelector
import de.garlavio.emergency.model.EmergencyCategory
import de.garlavio.emergency.model.EmergencyUrgency
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import relay.server.RelayServer

/** The emergency flow as the main screen switches it (EMERGENCY → EMERGENCY_ACTIVE → CHAT), against the relay stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
@Suppress("UNCHECKED_CAST")
class EmergencyScreenTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val relay = RelayServer("test-token")
    private val mode = mutableStateOf<ScreenMode?>(ScreenMode.EMERGENCY)
    private val incidentId = mutableStateOf("")
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun start() {
        System.setProperty("ody.relay.url", relay.url)
        System.setProperty("ody.relay.token", "test-token")
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            when (mode.value) {
                ScreenMode.EMERGENCY -> EmergencyScreen(
                    EmergencySubmitHandler(app, incidentId, mode) as (EmergencyCategory, EmergencyUrgency, String, String, Boolean, Boolean) -> Unit,
                    ScreenSelector(mode, 4) as () -> Unit
                )
                ScreenMode.EMERGENCY_ACTIVE -> EmergencyActiveScreen(incidentId.value, ScreenSelector(mode, 5) as () -> Unit)
                else -> Text("Chat")
            }
        }
    }

    @After fun stop() {
        relay.stop()
        System.clearProperty("ody.relay.url")
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun stepsBackAndSubmitShowTheRelayReceiptThenEndReturnsToChat() {
        compose.onNodeWithText("Verletzt").performClick()
        compose.onNodeWithText("← Zurück").performClick()
        compose.onNodeWithText("Verletzt").performClick()
        compose.onNodeWithText("Lebensbedrohlich").performClick()
        compose.onNodeWithText("Weiter").assertIsNotEnabled()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Knöchel gebrochen")
        compose.onNodeWithText("Weiter").performClick()
        compose.onNodeWithText("Knöchel gebrochen").assertExists()
        compose.onNodeWithText("KRISENMODUS STARTEN").performClick()

        compose.waitUntil(10_000) { shown("Krisenmodus aktiv") }
        val work = WorkManager.getInstance(app).getWorkInfosByTag("incident_${incidentId.value}").get().single()
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
        compose.waitUntil(30_000) { shown("Beim Relay eingegangen") }
        val stored = relay.incidents.values.single()
        assertEquals("Knöchel gebrochen", stored.body.getString("message"))
        assertEquals("injured", stored.body.getString("category"))
        assertEquals("LIFE_THREATENING", stored.body.getString("urgency"))
        compose.onNodeWithText(stored.receiptId).assertExists()

        compose.onNodeWithText("Krisenmodus beenden").performScrollTo().performClick()
        compose.onNodeWithText("Chat").assertExists()
    }

    @Test
    fun cancelIconReturnsToChat() {
        compose.onNodeWithContentDescription("Abbrechen").performClick()
        compose.onNodeWithText("Chat").assertExists()
        assertEquals(false, shown("Was ist passiert?"))
    }
}
