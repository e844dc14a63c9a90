/*
 * Tests the application's own assistant engine on Robolectric. The cases cover answers built from
 * tool data without a model run, streamed model answers, unloading mid-answer, plain answers when
 * the tool decision is unusable, the survival knowledge tool, and the simulation runtime before
 * any model is loaded. ask runs one generation to completion and records the streamed tokens and
 * the tool names in lists that each test inspects afterwards.
 */
package app.assistant

import host.sparseModel
import android.content.Intent
import android.os.BatteryManager
import androidx.test.core.app.ApplicationProvider
import app.seed.KnowledgeSeeder
import app.tool.ToolCallContext
import app.tool.ToolSuccess
import de.garlavio.app.ODYApplication
import de.garlavio.runtime.GenerationRequest
import de.garlavio.runtime.RuntimeState
import de.garlavio.runtime.simulation.SimulationRuntime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class AssistantEngineTest {
    private val app = ApplicationProvider.getApplicationContext<ODYApplication>()
    /**
     * A getter, so each use reads the application's current engine.
     */
    private val engine get() = app.engine
    private val tokens = ArrayList<String>()
    private val toolEvents = ArrayList<String>()

    // The runtime hands tokens to Dispatchers.Main, which would wait on this very thread.
    @Before fun mainUnconfined() = Dispatchers.setMain(Dispatchers.Unconfined)
    @After fun mainReset() = Dispatchers.resetMain()

    private fun model(name: String, size: Long) = sparseModel(File(app.filesDir, "models/$name"), size)

    /**
     * 100L shl 20 is 104,857,600 bytes, a 100 MiB model file.
     */
    private fun loadModel() = runBlocking { engine.loadModel(model("Qwen3-1.7B-Q4_K_M.gguf", 100L shl 20)) }

    private fun ask(text: String) = runBlocking {
        // getOrThrow makes a failed generation fail the test at once.
        engine.generate(GenerationRequest(text), { tokens += it }, { name, _ -> toolEvents += name }).getOrThrow()
    }

    @Test
    fun deviceStatusIsAnsweredFromToolDataWithoutModelRun() {
        assertTrue(loadModel().isSuccess)
        assertEquals("Qwen3-1.7B-Q4_K_M", engine.modelNameFlow.value)
        // Level 45 on a scale of 50 is 90 %, the figure the expected answer states, and the USB
        // plug flag makes the device report charging. The broadcast is sent sticky so the state
        // outlasts the send.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50)
            .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB))
        val result = ask("Wie ist mein Akkustand und wird er geladen?")
        assertEquals(listOf("get_device_context"), toolEvents)
        assertEquals(listOf("Dein Akku liegt bei 90\u00a0%. Das Gerät wird gerade geladen."), tokens)
        // Zero counted tokens shows the answer came from tool data and not from the model.
        assertEquals(0, result.tokenCount)
    }

    @Test
    fun questionIsAnsweredThroughTheModelWithTokensStreamed() {
        loadModel()
        val result = ask("Erzähl mir etwas über Sterne")
        // More than one token shows the answer arrived in pieces rather than as one string.
        assertTrue(tokens.size > 1)
        assertEquals("Du hast geschrieben: Erzähl mir etwas über Sterne", tokens.joinToString(""))
        assertEquals(result.fullText, tokens.joinToString(""))
        assertEquals(emptyList<String>(), toolEvents)
    }

    @Test
    fun unloadDuringAnAnswerLeavesTheRuntimeUnloaded() = runBlocking {
        loadModel()
        // The runtime is read once, so the final state check targets the same instance that was
        // unloaded.
        val runtime = engine.runtime
        val answer = async(Dispatchers.IO) { runtime.generate(GenerationRequest("Erzähl mir etwas über Sterne und Planeten"), { tokens += it }) }
        // Polls until the first token arrives, so the unload lands while generation is under way.
        while (tokens.isEmpty()) delay(1)
        runtime.unload()
        answer.await()
        assertEquals(RuntimeState.UNLOADED, runtime.state.value)
    }

    @Test
    fun unregisteredToolOrInvalidJsonInTheDecisionEndsInAnAnswerWithoutTool() {
        loadModel()
        // An unregistered tool name and malformed JSON must both be treated as ordinary text and
        // echoed back.
        for (decision in listOf("""{"action":"call_tool","tool":"wetter","arguments":{}}""", """{"action":"call_tool",tool}""")) {
            tokens.clear()
            ask(decision)
            assertEquals("Du hast geschrieben: $decision", tokens.joinToString(""))
        }
        // Checked once after both inputs, because toolEvents is not cleared inside the loop.
        assertEquals(emptyList<String>(), toolEvents)
    }

    @Test
    fun survivalToolFindsSeededEntryForQueryOrUserMessage() = runBlocking {
        // Seeds the knowledge database only if it is still empty.
        KnowledgeSeeder.seedIfEmpty(KnowledgeSeeder.getDatabase(app))
        val tool = engine.toolRegistry.tools.getValue("query_survival_knowledge")
        val ctx = ToolCallContext(app, "t1", "Jemand blutet stark aus dem Arm.")
        // The empty arguments make the tool fall back to the context's message, which must find
        // the same bleeding entry.
        for (args in listOf(JSONObject().put("query", "starke Blutung stillen"), JSONObject())) {
            val data = (tool.execute(args, ctx) as ToolSuccess).data
            assertEquals("found", data.getString("status"))
            assertTrue(data.getJSONArray("results").getJSONObject(0).getString("text").contains("Blutung"))
        }
    }

    @Test
    fun withoutModelTheSimulationAnswersAndAFailedLoadIsReported() {
        // No model has been loaded in this test, so the engine still holds the simulation runtime.
        assertTrue(engine.runtime is SimulationRuntime)
        ask("Wie ist mein Akkustand?")
        assertTrue(tokens.size > 1 && tokens.first() == "[Simulation]")
        assertEquals(emptyList<String>(), toolEvents)
        // A 1024-byte file must fail to load, after which the runtime must report
        // MODEL_LOAD_FAILED.
        val failed = runBlocking { engine.loadModel(model("klein.gguf", 1024)) }
        assertTrue(failed.isFailure)
        assertEquals(RuntimeState.MODEL_LOAD_FAILED, engine.runtime.state.value)
    }
}
