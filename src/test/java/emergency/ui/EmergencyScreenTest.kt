/*
 * Walks through the Krisenmodus flow opened from the chat's warning icon. It picks a category and
 * an urgency, enters a message, and submits. Then it releases the queued upload and checks the
 * receipt the RelayServer issued, the fields it stored, and the return to the chat. Cancelling
 * from the first step must also lead back to the chat.
 */
package emergency.ui

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import de.garlavio.app.MainActivity
import de.garlavio.app.ODYApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import relay.server.RelayServer

/** Krisenmodus from the chat's warning icon, against the relay stand-in; the upload runs on WorkManager's test driver. */
@RunWith(RobolectricTestRunner::class)
class EmergencyScreenTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()
    private val relay = RelayServer("test-token")
    private val app get() = ApplicationProvider.getApplicationContext<ODYApplication>()

    /**
     * The relay URL, token and test WorkManager are set before the icon is clicked, so the work
     * queued by the screen uses them.
     */
    @Before fun start() {
        System.setProperty("ody.relay.url", relay.url)
        System.setProperty("ody.relay.token", "test-token")
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        compose.onNodeWithContentDescription("Krisenmodus").performClick()
    }

    @After fun stop() {
        relay.stop()
        System.clearProperty("ody.relay.url")
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun stepsBackAndSubmitShowTheRelayReceiptThenEndReturnsToChat() {
        compose.onNodeWithText("Verletzt").performClick()
        // Going back after a category returns to the category step, where the category is picked
        // again.
        compose.onNodeWithText("← Zurück").performClick()
        compose.onNodeWithText("Verletzt").performClick()
        compose.onNodeWithText("Lebensbedrohlich").performClick()
        // Weiter stays disabled until a message has been entered.
        compose.onNodeWithText("Weiter").assertIsNotEnabled()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Knöchel gebrochen")
        compose.onNodeWithText("Weiter").performClick()
        compose.onNodeWithText("Knöchel gebrochen").assertExists()
        compose.onNodeWithText("KRISENMODUS STARTEN").performClick()

        compose.waitUntil(10_000) { shown("Krisenmodus aktiv") }
        // Exactly one work item carries the ody_emergency tag after submitting.
        val work = WorkManager.getInstance(app).getWorkInfosByTag("ody_emergency").get().single()
        // The upload waits on its constraints until the test driver marks them met.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
        compose.waitUntil(30_000) { shown("Beim Relay eingegangen") }
        val stored = relay.incidents.values.single()
        assertEquals("Knöchel gebrochen", stored.body.getString("message"))
        // The category is sent in lower case, while the urgency is sent as its constant name.
        assertEquals("injured", stored.body.getString("category"))
        assertEquals("LIFE_THREATENING", stored.body.getString("urgency"))
        // The screen must show the receipt id the relay returned.
        compose.onNodeWithText(stored.receiptId).assertExists()

        // Scrolled into view first, since the button can lie below the visible part of the screen.
        compose.onNodeWithText("Krisenmodus beenden").performScrollTo().performClick()
        compose.onNodeWithContentDescription("Krisenmodus").assertExists()
    }

    @Test
    fun cancelIconReturnsToChat() {
        compose.onNodeWithContentDescription("Abbrechen").performClick()
        compose.onNodeWithContentDescription("Krisenmodus").assertExists()
        // After cancelling, the first step's question is gone.
        assertEquals(false, shown("Was ist passiert?"))
    }
}
