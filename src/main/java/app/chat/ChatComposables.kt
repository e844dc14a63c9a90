/*
 * Switches the main activity between its screens, draws the model picker and developer screens,
 * and shares benchmark results as plain text. appRoot holds the state that has to outlive any
 * single screen: the mode, the active incident id, the benchmark results and the running flag. It
 * passes that state, wrapped in handler objects built over it, to whichever screen the mode
 * selects. The model picker keeps its list, status and error in its own remembered state, so they
 * start over each time it opens.
 */
package app.chat

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.assistant.AssistantEngine
import app.benchmark.BenchmarkMode
import app.benchmark.BenchmarkRunResult
import app.conversation.ChatMessagesViewModel
import app.conversation.ChatViewModelFactory
import app.model.LocalModel
import app.model.ModelManager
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
        // The cast requires the application class to be ODYApplication; any other Application
        // subclass makes it throw ClassCastException. Every screen gets the same engine and
        // repository from it.
        val app = LocalContext.current.applicationContext as ODYApplication
        val engine = app.engine
        // The factory is given the application's conversation repository, and viewModel() returns
        // the same instance across recompositions for the same owner.
        val viewModel: ChatMessagesViewModel = viewModel(factory = ChatViewModelFactory(app.conversationRepository))
        // Starts on the chat. The state is nullable, and the when below sends null to the chat as
        // well.
        val screenMode = remember { mutableStateOf<ScreenMode?>(ScreenMode.CHAT) }
        // Starts empty. Only EmergencySubmitHandler receives the state itself; the active-incident
        // screen reads only its value.
        val activeIncidentId = remember { mutableStateOf("") }
        // Results and the running flag live here rather than in developerScreen, so a finished run
        // is still listed after leaving that screen and returning.
        val results = remember { mutableStateOf<List<BenchmarkRunResult>>(emptyList()) }
        val running = remember { mutableStateOf(false) }
        // Coroutines started through this scope by StartLaunchHandler are cancelled when appRoot
        // leaves the composition, not when the developer screen does.
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        // Every screen callback is a ScreenSelector over the same screenMode state, told apart
        // only by its number. The casts to function types are unchecked and succeed at run time
        // only if the object implements that type.
        when (screenMode.value) {
            null, ScreenMode.CHAT -> chatScreen(
                engine, viewModel, ScreenSelector(screenMode, 0) as () -> Unit, ScreenSelector(screenMode, 1) as () -> Unit,
                ScreenSelector(screenMode, 3) as () -> Unit
            )
            // remember keeps one ModelManager for as long as this branch stays composed. A null
            // model name is passed on as the empty string.
            ScreenMode.MODEL_PICKER -> modelPickerScreen(
                engine, remember { ModelManager(app) }, engine.modelNameFlow.collectAsState().value ?: "", ScreenSelector(screenMode, 4) as () -> Unit
            )
            // results.value and running.value are read here, so this branch recomposes whenever
            // either state changes.
            ScreenMode.DEVELOPER -> developerScreen(
                engine, results.value, running.value, StartLaunchHandler(scope, running, context, engine, results) as () -> Unit,
                ScreenSelector(screenMode, 5) as () -> Unit
            )
            // The submit handler is given the application, the incident id state and the mode
            // state; its six parameters follow the order the cast spells out.
            ScreenMode.EMERGENCY -> EmergencyScreen(
                EmergencySubmitHandler(app, activeIncidentId, screenMode)
                    as (EmergencyCategory, EmergencyUrgency, String, String, Boolean, Boolean) -> Unit,
                ScreenSelector(screenMode, 4) as () -> Unit
            )
            // The id is read at composition time; an empty id is passed through as is.
            ScreenMode.EMERGENCY_ACTIVE -> EmergencyActiveScreen(activeIncidentId.value, ScreenSelector(screenMode, 5) as () -> Unit)
        }
    }

    /**
     * The model picker: the models in files/models (a tap loads one into the engine and goes back), the
     * import through the document picker with its progress and error texts, and a back arrow.
     */
    @JvmStatic
    @Composable
    fun modelPickerScreen(engine: AssistantEngine, modelManager: ModelManager, activeId: String, onBack: () -> Unit) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        // Typed List<*> so it accepts whatever ModelListLoader stores. It starts empty, so no rows
        // show until the loader has run.
        val models = remember { mutableStateOf<List<*>>(emptyList<LocalModel>()) }
        // Only ModelListBuilder receives this flag.
        val busy = remember { mutableStateOf(false) }
        val status = remember { mutableStateOf<String?>(null) }
        // Status and error start null and render only once set; both can show at the same time.
        val error = remember { mutableStateOf<String?>(null) }
        val colors = MaterialTheme.colorScheme
        // Keyed on the manager, so the load runs when the picker is composed and again only if a
        // different manager arrives. Leaving the screen cancels a load still in progress.
        LaunchedEffect(modelManager) { ModelListLoader(modelManager, models).load() }
        // OpenDocument delivers a null Uri when the user backs out without choosing; the handler
        // receives it either way.
        val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
            UriPickHandler(scope, status, error, context, modelManager, models).invoke(uri)
        }
        Column(Modifier.fillMaxSize().systemBarsPadding().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) { ToolbarContent(0, colors.onSurface).Content() }
                Text("Modelle", color = colors.onSurface, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            }
            // weight(1f) gives the list all the height left after the header, which keeps the
            // status, error and import button at the bottom. Colours go in as the bits of
            // Color.value reinterpreted as Long.
            LazyColumn(
                Modifier.weight(1f).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp),
                content = ModelListBuilder(
                    models, activeId, colors.surfaceVariant.value.toLong(), scope, engine, onBack, busy, Color(0xFF4CAF50).value.toLong(),
                    colors.onSurfaceVariant.value.toLong(), colors.primary.value.toLong(), colors.onSurface.value.toLong()
                ) as LazyListScope.() -> Unit
            )
            status.value?.let { Text(it, color = colors.onSurfaceVariant, fontSize = 13.sp) }
            error.value?.let { Text(it, color = colors.error, fontSize = 13.sp) }
            // A Kotlin cast of the ComposableLambda to a three-argument function type fails, so it is invoked in its compiled form.
            Button(onClick = MimeTypeLauncher(picker, 0) as () -> Unit, modifier = Modifier.fillMaxWidth()) {
                ComposableSingletons.importModelLabel(this, currentComposer, 0)
            }
        }
    }

    /**
     * The developer screen: back arrow, the registered tools with their versions, the benchmark button, and once a run
     * has finished its summary and the per-case coverage.
     */
    @JvmStatic
    @Composable
    fun developerScreen(
        engine: AssistantEngine, results: List<BenchmarkRunResult>, running: Boolean, onStart: () -> Unit, onBack: () -> Unit
    ) {
        // One accent colour serves the results summary and the highlighted coverage figures.
        val accent = MaterialTheme.colorScheme.primary
        Column(Modifier.fillMaxSize().systemBarsPadding()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The header is drawn in white whatever the theme.
                IconButton(onClick = onBack) { ToolbarContent(2, Color.White).Content() }
                Text("Entwickler", color = Color.White, fontSize = 20.sp)
            }
            with(ScreenContentLambda(0, accent, engine)) { ColumnContent() }
            // enabled = !running blocks a second start while a run is in progress.
            Button(
                onStart, Modifier.fillMaxWidth().padding(horizontal = 16.dp), enabled = !running,
                content = BenchmarkButtonContent(running) as @Composable RowScope.() -> Unit
            )
            // Empty results hide both the summary and the coverage list.
            if (results.isNotEmpty()) {
                // With three results, two WITH_TOOL and one WITHOUT_TOOL, the section gets lists
                // of one and two. A mode with no runs gets an empty list through orEmpty(), and
                // each list is copied into a new ArrayList.
                val byMode = results.groupBy { it.mode }
                with(ResultsSection(accent, ArrayList(byMode[BenchmarkMode.WITHOUT_TOOL].orEmpty()), ArrayList(byMode[BenchmarkMode.WITH_TOOL].orEmpty()))) {
                    Content()
                }
                // accent.value is the packed ULong colour. CaseCoverageItems walks the survival
                // questions, and a row appears only for a question with a matching result.
                LazyColumn(Modifier.weight(1f).padding(horizontal = 16.dp), content = CaseCoverageItems(results, accent.value))
            }
        }
    }

    /** Sends the benchmark results on as a plain text report, one line a case, through the system's share chooser. */
    @JvmStatic
    fun sendBenchmarkResults(context: Context, results: List<BenchmarkRunResult>) {
        val report = StringBuilder()
        // Each string passed to append goes to LogAppender over report, and the same builder is
        // then read twice: once for the log and once for the share text.
        val append = LogAppender(report, 0) as (String) -> Unit
        append("ODY Benchmark: ${results.size} Fälle\n")
        for (r in results) {
            // A result with caseId "x", coverage 0.5, no dangerous content, 1200 ms and no tool
            // gives "x\t50%\tok\t1200 ms\t–".
            append("${r.caseId}\t${"%.0f%%".format(r.criticalKeywordCoverage * 100)}\t${if (r.hasDangerousContent) "gefährlich" else "ok"}\t${r.durationMs} ms\t${r.toolUsed ?: "–"}\n")
        }
        // The whole report is logged under the ODY.Benchmark tag before the chooser opens.
        Log.i("ODY.Benchmark", report.toString())
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, report.toString())
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, such as
        // the application context.
        context.startActivity(Intent.createChooser(send, "Benchmark-Ergebnisse").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
