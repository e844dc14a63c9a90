/*
 * Drives the chat's model picker through MainActivity under Robolectric. Sparse GGUF files are
 * written into files/models, and the test checks that the picker lists each one with a derived
 * title, size and family, and that tapping one loads it. It also checks that an import through the
 * document picker keeps a .gguf file and refuses any other content. The helpers open the picker by
 * its chip, poll for text, and answer the document-picker round trip through the shadow activity
 * and its content resolver.
 */
package app.chat

import host.sparseModel
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import de.garlavio.app.MainActivity
import de.garlavio.app.ODYApplication
import de.garlavio.runtime.GenerationRequest
import de.garlavio.runtime.GenerationResult
import de.garlavio.runtime.InferenceRuntime
import de.garlavio.runtime.ModelConfig
import de.garlavio.runtime.RuntimeState
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The model picker as the chat's model chip opens it, on the llama.cpp stand-in. */
@RunWith(RobolectricTestRunner::class)
class ModelPickerTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()
    private val activity get() = compose.activity

    /**
     * mib shl 20 turns mebibytes into bytes, so 1536 becomes 1,610,612,736 bytes, which the picker
     * shows as "1.5 GB".
     */
    private fun gguf(file: File, mib: Long) = sparseModel(file, mib shl 20)

    /**
     * Waits up to ten seconds because listing and loading finish asynchronously; substring
     * matching finds a label inside a longer text.
     */
    private fun waitFor(text: String) = compose.waitUntil(10000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    private fun openPicker() = compose.onNodeWithText("🧠", substring = true).performClick()

    /** Picks [uri] in the document picker the import button starts; the resolver serves [content] for it. */
    private fun import(uri: Uri, content: File) {
        // The stream is registered before the click, so the resolver can serve it as soon as the
        // activity result arrives.
        shadowOf(activity.contentResolver).registerInputStream(uri, content.inputStream())
        compose.onNodeWithText("Modell importieren (.gguf)").performClick()
        // The import button must have started an open-document request, and that same intent is
        // answered with RESULT_OK and the Uri as data.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.action)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    fun listsTheModelsWithSizeAndFamilyAndTappingOneLoadsIt() {
        val dir = File(activity.filesDir, "models")
        // "Qwen3-1.7B-Q4_K_M.gguf" must appear as "Qwen3 1.7B Q4 K M", with family "QWEN3" and a
        // "⚡ Qwen3" label.
        gguf(File(dir, "Qwen3-1.7B-Q4_K_M.gguf"), 1536)
        gguf(File(dir, "Mini-LFM2-350M.gguf"), 120)
        openPicker()
        waitFor("Qwen3 1.7B Q4 K M")
        listOf("1.5 GB", "⚡ Qwen3", "QWEN3", "Mini LFM2 350M", "120 MB", "LFM").forEach { compose.onNodeWithText(it).assertExists() }

        // The current runtime's unload is held back, so the load is still running after the tap.
        val unloaded = CompletableDeferred<Unit>()
        (activity.application as ODYApplication).engine.bindRuntime(object : InferenceRuntime {
            override val state = MutableStateFlow(RuntimeState.READY)
            override suspend fun loadModel(modelPath: String, config: ModelConfig) = Result.success(Unit)
            override suspend fun generate(request: GenerationRequest, onToken: (String) -> Unit) = Result.failure<GenerationResult>(Exception())
            override fun cancel() {}
            override suspend fun unload() = unloaded.await()
        })
        compose.onNodeWithText("Mini LFM2 350M").performClick()
        // The picker heading is still present while the load waits on the unload.
        compose.onNodeWithText("Modelle").assertExists()
        unloaded.complete(Unit)
        // Once unload returns, the chip shows the new model's file name.
        waitFor("🧠 Mini-LFM2-350M ▾")
        openPicker()
        // Reopening the picker marks the loaded model "Aktiv".
        waitFor("Aktiv")
    }

    @Test
    fun importsAGgufFileThroughTheDocumentPickerAndRejectsAnyOther() {
        openPicker()
        val tmp = activity.cacheDir
        import(Uri.parse("content://docs/document/Ministral-3B.gguf"), gguf(File(tmp, "m.gguf"), 50))
        waitFor("Ministral 3B")
        compose.onNodeWithText("MINISTRAL").assertExists()

        import(Uri.parse("content://docs/document/notes.txt"), File(tmp, "notes.txt").apply { writeText("keine Modelldatei") })
        waitFor("Import fehlgeschlagen. Bitte eine gültige .gguf-Datei wählen.")
        // The refused text file leaves files/models holding only the earlier import.
        assertEquals(listOf("Ministral-3B.gguf"), File(activity.filesDir, "models").list()!!.toList())
    }
}
