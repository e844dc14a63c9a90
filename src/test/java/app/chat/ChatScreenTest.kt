/*
 * Drives the chat screen of MainActivity on Robolectric through the Compose test rule, after a
 * model file is loaded in @Before. The tests type into the single editable field and tap Senden.
 * They then check both the visible nodes and the messages held by ChatMessagesViewModel, comparing
 * only the last rows.
 */
package app.chat

import host.sparseModel
import androidx.compose.ui.test.assert
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.ViewModelProvider
import app.conversation.ChatMessage
import app.conversation.ChatMessagesViewModel
import de.garlavio.app.MainActivity
import de.garlavio.app.ODYApplication
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat as MainActivity shows it, on the llama.cpp stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()
    /**
     * A getter, so each access fetches the current application.
     */
    private val app get() = ApplicationProvider.getApplicationContext<ODYApplication>()

    @Before
    fun loadModel() {
        val file = sparseModel(File(app.filesDir, "models/Qwen3-1.7B-Q4_K_M.gguf"))
        // Blocks until loading finishes, so every test starts with a model in the engine.
        runBlocking { app.engine.loadModel(file) }
    }

    // The rows of the conversation as the screen's view model sees them (the database is shared by the tests of a run).
    @Suppress("UNCHECKED_CAST")
    private fun rows() = (ViewModelProvider(compose.activity)[ChatMessagesViewModel::class.java].messages.value as List<ChatMessage>)
        .map { it.role to it.content }

    private fun send(text: String) {
        // Assumes exactly one node on screen has a set-text action, the message field.
        compose.onNode(hasSetTextAction()).performTextInput(text)
        compose.onNodeWithContentDescription("Senden").performClick()
    }

    /**
     * Waits up to 5000 ms for any node whose text contains the given fragment.
     */
    private fun waitFor(text: String) = compose.waitUntil(5000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun blankInputDoesNothingThenQuestionAndStreamedAnswerAreShownAndStored() {
        send("   ")
        compose.waitForIdle()
        // A blank input adds no row, and the field keeps its spaces instead of being cleared.
        assertTrue(rows().none { it.second.isBlank() })
        compose.onNode(hasSetTextAction()).assert(hasText("   "))

        compose.onNode(hasSetTextAction()).performTextClearance()
        send("Wie finde ich Wasser?")
        val turns = listOf("user" to "Wie finde ich Wasser?", "assistant" to "Du hast geschrieben: Wie finde ich Wasser?")
        // Polls the view model until the question and its echoed answer are the last two rows.
        compose.waitUntil(5000) { rows().takeLast(2) == turns }
        compose.onNodeWithText("Wie finde ich Wasser?").assertExists()
        compose.onNodeWithText("Du hast geschrieben: Wie finde ich Wasser?").assertExists()
    }

    @Test
    fun stopWhileTheAnswerStreamsEndsItThereAndStoresThePartialAnswer() {
        // The 160 station names H1 to H160 make the echoed answer long enough to still be
        // streaming when Stop is pressed.
        val question = "Plane bitte die Hüttentour über diese Stationen: " + (1..160).joinToString(" ") { "H$it" }
        val full = "Du hast geschrieben: $question"
        // Idle lasts until the whole answer has streamed: step the clock by hand to press Stop mid-answer.
        val list = compose.onNode(hasScrollToIndexAction())
        compose.mainClock.autoAdvance = false
        send(question)
        compose.waitUntil(5000) {
            compose.mainClock.advanceTimeByFrame()
            // Watched at the list's end (rows of earlier tests may fill it).
            list.performScrollToIndex(list.fetchSemanticsNode().config[SemanticsProperties.CollectionInfo].rowCount - 1)
            compose.onAllNodes(hasText("Du hast geschrieben: Plane", substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithContentDescription("Stop").performClick()
        // take(5) compares only the prefixes "Plane" and "Du ha", because the length of the stored
        // partial answer varies. The clock is stepped on every poll so that the stop gets
        // processed.
        compose.waitUntil(5000) { compose.mainClock.advanceTimeByFrame(); rows().takeLast(2).map { it.first to it.second.take(5) } == listOf("user" to "Plane", "assistant" to "Du ha") }
        // Restores automatic clock advance before the final checks.
        compose.mainClock.autoAdvance = true
        val answer = rows().last().second
        // An answer shorter than the full echo shows that streaming stopped partway; the answer
        // text serves as the failure message.
        assertTrue(answer, answer.startsWith("Du hast geschrieben") && answer.length < full.length)
        // The Senden button is back once the answer has ended.
        compose.onNodeWithContentDescription("Senden").assertExists()
    }

    @Test
    fun repeatingPromptShowsTheGuardAlertAndNoAnswer() {
        send("hilfe hilfe hilfe")
        waitFor("Repetition Guard")
        // Three identical words in a row trigger the guard, which stores a system row in place of
        // an assistant answer.
        val turns = listOf("user" to "hilfe hilfe hilfe", "system" to "⚠ Repetition Guard: Wort 'hilfe' wiederholt 3 hintereinander")
        compose.waitUntil(5000) { rows().takeLast(2) == turns }
        compose.waitForIdle()
        // Checked again after idle so that no answer row can arrive later unnoticed.
        assertEquals(turns, rows().takeLast(2))
        // Tapping ✕ dismisses the alert, and the check below confirms it is gone.
        compose.onNodeWithText("✕").performClick()
        compose.onNodeWithText("✕").assertDoesNotExist()
    }

    @Test
    fun deviceStatusQuestionShowsItsToolChip() {
        send("Wie ist mein Akkustand?")
        // The tool chip label is the wrench emoji followed by the tool name.
        waitFor("🔧 get_device_context")
    }

    @Test
    fun warningIconOpensTheEmergencyScreen() {
        compose.onNodeWithContentDescription("Krisenmodus").performClick()
        // Matches the title text exactly; with Senden gone, the emergency screen has taken the
        // chat's place.
        compose.onNodeWithText("Krisenmodus").assertExists()
        compose.onNode(hasContentDescription("Senden")).assertDoesNotExist()
    }
}
