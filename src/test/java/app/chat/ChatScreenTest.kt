package app.chat

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import de.garlavio.app.MainActivity
import de.garlavio.app.ODYApplication
import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat as MainActivity shows it, on the llama.cpp stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()
    private val app get() = ApplicationProvider.getApplicationContext<ODYApplication>()

    @Before
    fun loadModel() {
        val file = File(app.filesDir, "models/Qwen3-1.7B-Q4_K_M.gguf").apply {
            parentFile!!.mkdirs()
            RandomAccessFile(this, "rw").use { it.write("GGUF".toByteArray()); it.setLength(100L shl 20) }
        }
        println("LOAD " + runBlocking { app.engine.loadModel(file) } + " " + app.engine.runtimeStateFlow.value + " " + app.engine.modelNameFlow.value)
    }

    private fun stored() = runBlocking { app.conversationRepository.messages() }.map { it.role to it.content }

    private fun send(text: String) {
        compose.onNode(hasSetTextAction()).performTextInput(text)
        compose.onNodeWithContentDescription("Senden").performClick()
    }

    private fun waitFor(text: String) = compose.waitUntil(5000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun blankInputDoesNothingThenQuestionAndStreamedAnswerAreShownAndStored() {
        send("   ")
        compose.waitForIdle()
        assertEquals(emptyList<Pair<String, String>>(), stored())
        compose.onNode(hasSetTextAction()).assert(hasText("   "))

        compose.onNode(hasSetTextAction()).performTextClearance()
        send("Wie finde ich Wasser?")
        try { compose.waitUntil(5000) { stored().size == 2 } } catch (e: Throwable) { println("STORED " + stored()); println(compose.onRoot(useUnmergedTree = true).printToString()); throw e }
        assertEquals(listOf("user" to "Wie finde ich Wasser?", "assistant" to "Du hast geschrieben: Wie finde ich Wasser?"), stored())
        compose.onNodeWithText("Wie finde ich Wasser?").assertExists()
        compose.onNodeWithText("Du hast geschrieben: Wie finde ich Wasser?").assertExists()
    }

    @Test
    fun repeatingPromptShowsTheGuardAlertAndNoAnswer() {
        send("hilfe hilfe hilfe")
        waitFor("Repetition Guard")
        compose.waitUntil(5000) { stored().size == 2 }
        assertEquals(listOf("user", "system"), stored().map { it.first })
        compose.onNodeWithText("✕").performClick()
        compose.onNodeWithText("✕").assertDoesNotExist()
    }

    @Test
    fun deviceStatusQuestionShowsItsToolChip() {
        send("Wie ist mein Akkustand?")
        waitFor("🔧 get_device_context")
    }

    @Test
    fun warningIconOpensTheEmergencyScreen() {
        compose.onNodeWithContentDescription("Krisenmodus").performClick()
        compose.onNodeWithText("Krisenmodus").assertExists()
        compose.onNode(hasContentDescription("Senden")).assertDoesNotExist()
    }
}
