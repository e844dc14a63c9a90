package emergency.ui

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import de.garlavio.app.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import relay.server.RelayServer

@RunWith(AndroidJUnit4::class)
class EmergencyScreenTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()
    private val relay = RelayServer("test-token")

    @Before fun pointAtRelay() {
        System.setProperty("ody.relay.url", relay.url)
        System.setProperty("ody.relay.token", "test-token")
    }

    @After fun stopRelay() = relay.stop()

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun stepsBackAndSubmitShowTheRelayReceiptThenEndReturnsToChat() {
        compose.onNodeWithContentDescription("Krisenmodus").performClick()
        compose.onNodeWithText("Verletzt").performClick()
        compose.onNodeWithText("← Zurück").performClick()
        compose.onNodeWithText("Verletzt").performClick()
        compose.onNodeWithText("Lebensbedrohlich").performClick()
        compose.onNodeWithText("Weiter").assertIsNotEnabled()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Knöchel gebrochen")
        compose.onNodeWithText("Weiter").performClick()
        compose.onNodeWithText("Knöchel gebrochen").assertExists()
        compose.onNodeWithText("KRISENMODUS STARTEN").performClick()

        compose.waitUntil(30_000) { shown("Beim Relay eingegangen") }
        val stored = relay.incidents.values.single()
        assertEquals("Knöchel gebrochen", stored.body.getString("message"))
        assertEquals("LIFE_THREATENING", stored.body.getString("urgency"))
        compose.onNodeWithText(stored.receiptId).assertExists()

        compose.onNodeWithText("Krisenmodus beenden").performClick()
        compose.onNodeWithContentDescription("Krisenmodus").assertExists()
    }

    @Test
    fun cancelIconReturnsToChat() {
        compose.onNodeWithContentDescription("Krisenmodus").performClick()
        compose.onNodeWithContentDescription("Abbrechen").performClick()
        assertEquals(false, shown("Was ist passiert?"))
        compose.onNodeWithContentDescription("Krisenmodus").assertExists()
    }
}
