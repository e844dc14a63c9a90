/*
 * Exercises ProvisioningActivity, the screen that fetches or imports a model before the chat
 * opens. A download is served by a local HttpServer whose URL is passed through the ody.model.url
 * property. An import is answered by registering a content Uri with the shadow resolver and
 * replying to the document picker. Accepted files end up in files/models, and the activity hands
 * over to MainActivity and finishes. Files that are too small or lack the GGUF head show an error
 * and leave the directory empty.
 */
package app.download

import host.sparseModel
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import de.garlavio.app.MainActivity
import de.garlavio.app.provisioning.ProvisioningActivity
import java.io.File
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProvisioningTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * 100 MiB, or 104,857,600 bytes; the 1 MiB file below is refused with "min 100 MB".
     */
    private val size = 100L * 1024 * 1024

    private fun model(dir: File, name: String, length: Long, head: String) = sparseModel(File(dir, name), length, head)

    private fun start() = Robolectric.buildActivity(ProvisioningActivity::class.java).setup().get()

    /** Serves [file] on this machine, points the download setting at it and presses the download button. */
    private fun download(file: File): Activity {
        // Port 0 lets the system choose a free port, which is read back from server.address for
        // the URL.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            ex.sendResponseHeaders(200, file.length())
            ex.responseBody.use { out -> file.inputStream().use { it.copyTo(out) } }
        }
        server.start()
        // Set before the activity is built, so the download button uses this URL.
        System.setProperty("ody.model.url", "http://127.0.0.1:${server.address.port}/${file.name}")
        return start().also { rule.onNodeWithText("Download starten").performClick() }
    }

    /** Presses import and answers the document picker with a content Uri of [file]. */
    private fun import(file: File): Activity {
        val uri = Uri.parse("content://documents/document/${file.name}")
        shadowOf(app.contentResolver).registerInputStream(uri, file.inputStream())
        val activity = start()
        rule.onNodeWithText("Vorhandene Datei importieren").performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // Cleared so that opensChat sees only the activity started after the import, not the
        // picker request.
        shadowOf(activity).clearNextStartedActivities()
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        return activity
    }

    private fun opensChat(activity: Activity) {
        // Idles the main looper on each poll, since the hand-over is posted there.
        rule.waitUntil(60_000) { shadowOf(Looper.getMainLooper()).idle(); shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // The provisioning screen finishes itself once it has started the chat.
        assertTrue(activity.isFinishing)
    }

    private fun shows(text: String) =
        rule.waitUntil(60_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun downloadKeepsTheModelInFilesModelsAndOpensTheChat() {
        opensChat(download(model(app.cacheDir, "m.gguf", size, "GGUF")))
        // The download is saved under the fixed name Qwen3-1.7B-Q4_K_M.gguf, not the served
        // m.gguf.
        assertEquals(size, File(app.filesDir, "models/Qwen3-1.7B-Q4_K_M.gguf").length())
    }

    @Test
    fun importCopiesThePickedFileAndOpensTheChat() {
        opensChat(import(model(app.cacheDir, "picked.gguf", size, "GGUF")))
        // An import keeps the picked file's name.
        assertEquals(size, File(app.filesDir, "models/picked.gguf").length())
    }

    @Test
    fun tooSmallOrNonGgufFileIsRefusedWithItsMessage() {
        import(model(app.cacheDir, "small.gguf", 1024 * 1024, "GGUF"))
        shows("Datei zu klein (min 100 MB)")
        // Right size but head "ABCD" instead of "GGUF", so it is refused as not being GGUF.
        download(model(app.cacheDir, "other.bin", size, "ABCD"))
        shows("Kein GGUF-Format — Download beschädigt")
        // Neither refused file may remain in files/models.
        assertTrue(File(app.filesDir, "models").list()!!.isEmpty())
    }

    @Test
    fun cancelledPickerKeepsTheChoice() {
        val activity = start()
        rule.onNodeWithText("Vorhandene Datei importieren").performClick()
        // A cancelled pick returns no data; the choice screen stays and the activity keeps
        // running.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        shows("Download starten")
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun secondStartWithTheModelPresentGoesStraightOn() {
        // With the model already in place under the expected name, the start goes straight to the
        // chat.
        model(File(app.filesDir, "models"), "Qwen3-1.7B-Q4_K_M.gguf", size, "GGUF")
        opensChat(start())
    }
}
