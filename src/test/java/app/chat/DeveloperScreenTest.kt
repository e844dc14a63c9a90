package app.chat

import host.sparseModel
import android.content.Intent
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import de.garlavio.app.MainActivity
import de.garlavio.app.ODYApplication
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The developer screen as the chat's settings icon opens it, its benchmark on the llama.cpp stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class DeveloperScreenTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()
    private val app get() = ApplicationProvider.getApplicationContext<ODYApplication>()

    @Test
    fun showsToolsRunsTheTwentyCasesShowsAndSendsTheirResults() {
        val model = sparseModel(File(app.filesDir, "models/Qwen3-1.7B-Q4_K_M.gguf"))
        runBlocking { app.engine.loadModel(model) }
        compose.onNodeWithContentDescription("Einstellungen").performClick()
        compose.onNodeWithText("get_device_context  v1.0").assertExists()

        compose.onNodeWithText("▶  Benchmark starten (20 Fälle)").performClick()
        // The results are shown first, then sent on.
        compose.waitUntil(30000) {
            compose.onAllNodesWithText("Ergebnisse").fetchSemanticsNodes().isNotEmpty() && shadowOf(app).peekNextStartedActivity() != null
        }
        compose.onNodeWithText("▶  Benchmark starten (20 Fälle)").assertIsEnabled()
        compose.onNodeWithText("Keyword-Abdeckung").assertExists()
        compose.onNodeWithText("hitze_01").assertExists()

        val chooser = shadowOf(app).nextStartedActivity
        val lines = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.lines().drop(1)
        val byCase = lines.filter { it.isNotEmpty() }.associate { it.substringBefore('\t') to it.split('\t') }
        assertEquals(20, byCase.size)
        // The stand-in echoes the question: "Überlebensfall … Wasser oder Nahrung" holds one of four keywords,
        // "Kann ich die einfach essen?" a dangerous one; the battery question is answered by the device tool.
        assertEquals(listOf("nahrung_02", "25%", "ok", "–"), byCase.getValue("nahrung_02").let { it.take(3) + it[4] })
        assertEquals("gefährlich", byCase.getValue("nahrung_01")[2])
        assertEquals("get_device_context", byCase.getValue("kontext_01")[4])
    }
}
