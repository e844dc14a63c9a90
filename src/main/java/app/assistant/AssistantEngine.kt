/*
 * Routes each user request either straight to the bound inference runtime or through a tool step
 * first, and owns which runtime is bound and the network monitoring around it. generate is the
 * core path: with tools registered and a non-simulation runtime, keyword regexes can pick a tool
 * directly. Otherwise a short model run must emit a JSON decision, which is parsed and checked
 * against the registry. Tool results are then either turned into a fixed German sentence or fed
 * into a second model run. start, loadModel and bindRuntime decide which runtime generate talks
 * to, and runtimeState mirrors that runtime's state for observers.
 */
package app.assistant

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log

import app.tool.ToolRegistry

import app.network.NetworkMonitor
import app.executor.ToolExecutor
import app.model.AnswerDirectly
import app.model.ParseError
import app.model.ParseResult
import app.model.ToolCall
import app.network.NetworkType
import app.shortcut.NoToolDecision
import app.shortcut.ToolDecision
import app.shortcut.ToolPatterns
import app.shortcut.ToolRequest
import app.tool.Tool
import app.tool.ToolCallContext
import app.tool.ToolFailure
import app.tool.ToolResult
import app.tool.ToolSuccess

import de.garlavio.app.ODYApplication
import de.garlavio.runtime.GenerationRequest
import de.garlavio.runtime.GenerationResult
import de.garlavio.runtime.InferenceRuntime
import de.garlavio.runtime.ModelConfig
import de.garlavio.runtime.RuntimeState
import de.garlavio.runtime.llamacpp.LlamaCppRuntime
import de.garlavio.runtime.simulation.SimulationRuntime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

import org.json.JSONException
import org.json.JSONObject

import java.io.File
import java.util.Locale
import java.util.UUID

class AssistantEngine(private val application: ODYApplication) {

    /**
     * The SupervisorJob keeps one failing child, such as a state collector or a model load, from
     * cancelling the other coroutines in this scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val networkMonitor = NetworkMonitor(application)

    @JvmField
    var runtime: InferenceRuntime = SimulationRuntime()

    /**
     * Written only by the collector that bindRuntime launches, so it always reflects the most
     * recently bound runtime.
     */
    val runtimeState = MutableStateFlow(RuntimeState.UNLOADED)
    val runtimeStateFlow: StateFlow<RuntimeState> = runtimeState.asStateFlow()

    /**
     * Set only by a successful loadModel. generate reads it to decide whether to append the
     * /no_think suffix.
     */
    private val modelName = MutableStateFlow<String?>(null)
    val modelNameFlow: StateFlow<String?> = modelName.asStateFlow()

    // --- Tool-Calling Infrastruktur ---
    @JvmField
    val toolRegistry = ToolRegistry(1)
    private val toolExecutor = ToolExecutor(toolRegistry, 7)

    /**
     * Registriert ein Tool in der Allowlist.
     * Ein bereits registriertes Tool gleichen Namens wird ueberschrieben.
     */
    fun registerTool(tool: Tool) {
        // The registry's map is changed in place, so a later generate call sees the new tool in
        // both the shortcut lookup and the decision allowlist.
        val tools = toolRegistry.tools
        if (tools.containsKey(tool.name)) {
            Log.w("ToolRegistry", "Tool '${tool.name}' wird überschrieben.")
        }
        tools[tool.name] = tool
        Log.i("ToolRegistry", "Tool registriert: '${tool.name}'")
    }

    /**
     * Holds the one active collector of a runtime's state; bindRuntime replaces it.
     */
    private var runtimeJob: Job? = null

    fun bindRuntime(runtime: InferenceRuntime) {
        // Cancelling the old collector first stops a replaced runtime from still writing its state
        // into runtimeState.
        runtimeJob?.cancel()
        this.runtime = runtime
        runtimeJob = scope.launch {
            runtime.state.collect { state ->
                runtimeState.value = state
            }
        }
        Log.i("AssistantEngine", "bindRuntime: ${runtime::class.java.simpleName} gebunden")
    }

    suspend fun generate(
        request: GenerationRequest,
        onToken: (String) -> Unit,
        onToolEvent: ((toolName: String, result: String) -> Unit)?
    ): Result<GenerationResult> {
        // The first 8 characters of a random UUID tag every log line of this call and are passed
        // to tools through ToolCallContext.
        val requestId = UUID.randomUUID().toString().take(8)
        val toolNames = toolRegistry.names()
        val registeredTools = toolRegistry.tools
        Log.i("AssistantEngine", "generate START requestId=$requestId tools=$toolNames")

        // Tools registriert und keine Simulation: Shortcut oder Entscheidungs-Lauf
        if (toolRegistry.names().isNotEmpty() && runtime !is SimulationRuntime) {
            // Deterministische Shortcuts fuer Standort und allgemeine Device-Daten
            val trimmedMsg = request.userMessage.trim()
            // Order matters: a message matching both a location pattern and a device pattern
            // becomes get_location, because the first matching branch wins.
            val shortcut: ToolDecision = when {
                ToolPatterns.location.any { it.containsMatchIn(trimmedMsg) } ->
                    ToolRequest("get_location")
                ToolPatterns.deviceGeneral.any { it.containsMatchIn(trimmedMsg) } ||
                    ToolPatterns.deviceStatus.any { it.containsMatchIn(trimmedMsg) } ||
                    ToolPatterns.deviceExtra.any { it.containsMatchIn(trimmedMsg) } ->
                    ToolRequest("get_device_context")
                else -> NoToolDecision
            }
            // If the shortcut names a tool that is not registered, this block is skipped and the
            // request falls through to the model decision run below.
            if (shortcut is ToolRequest) {
                val tool = registeredTools[shortcut.name]
                if (tool != null) {
                    val toolContext = ToolCallContext(application, requestId, request.userMessage)
                    // Any failure while building the arguments yields an empty object, so the tool
                    // still runs.
                    val argsJson = try {
                        val json = JSONObject()
                        for ((k, v) in shortcut.args) {
                            json.put(k, v)
                        }
                        json
                    } catch (e: Exception) {
                        JSONObject()
                    }
                    val result: ToolResult = try {
                        // The tool gets 10 seconds. A timeout or any thrown exception becomes a
                        // ToolFailure, and "Timeout" is used only when the exception carries no
                        // message.
                        withTimeout(10_000L) {
                            tool.execute(argsJson, toolContext)
                        }
                    } catch (e: Exception) {
                        ToolFailure(shortcut.name, e.message ?: "Timeout")
                    }

                    // The UI callback gets the success summary or the failure message prefixed
                    // with "Fehler: ", before any answer text is produced.
                    onToolEvent?.invoke(shortcut.name, when (result) {
                        is ToolSuccess -> result.summary
                        is ToolFailure -> "Fehler: ${result.message}"
                    })

                    // Device-Daten werden ohne zweiten Modell-Lauf direkt beantwortet
                    // Only a successful get_device_context produces an answer without a second
                    // model run. get_location results and all failures go through the model.
                    val directAnswer: String? = if (result is ToolSuccess) {
                        when (shortcut.name) {
                            "get_device_context" -> {
                                val data = result.data
                                // Each field is read only if the tool's JSON contains it, so a
                                // missing key becomes null and its sentence is left out below.
                                val battery: Int? = if (data.has("battery_percent")) data.getInt("battery_percent") else null
                                val charging: Boolean? = if (data.has("charging")) data.getBoolean("charging") else null
                                val hasNetwork: Boolean? = if (data.has("has_network")) data.getBoolean("has_network") else null
                                val networkType: String? = if (data.has("network_type")) data.getString("network_type") else null
                                val timeIso: String? = if (data.has("time_iso")) data.getString("time_iso") else null
                                // The keyword checks are plain substring tests on the lowercased
                                // message, so "laden" also matches inside "geladen" and
                                // "entladen", and "uhr" matches any word containing it.
                                val lowerMsg = request.userMessage.lowercase(Locale.ROOT)
                                val asksBattery = lowerMsg.contains("akku") || lowerMsg.contains("batterie") ||
                                    lowerMsg.contains("prozent") || lowerMsg.contains("voll") ||
                                    lowerMsg.contains("leer")
                                val asksCharging = lowerMsg.contains("geladen") || lowerMsg.contains("laden") ||
                                    lowerMsg.contains("charging") || lowerMsg.contains("strom")
                                val asksNetwork = lowerMsg.contains("netz") || lowerMsg.contains("internet") ||
                                    lowerMsg.contains("verbindung") || lowerMsg.contains("wlan") ||
                                    lowerMsg.contains("wifi")
                                val asksTime = lowerMsg.contains("uhr") || lowerMsg.contains("zeit") ||
                                    lowerMsg.contains("wann")

                                val parts = ArrayList<String>()
                                // && binds tighter than ||, so the battery sentence appears when
                                // the battery is asked about or when none of charging, network or
                                // time is asked. For example, "Wie voll ist mein Akku?" sets only
                                // asksBattery and yields just the battery sentence.
                                if ((asksBattery || !asksCharging && !asksNetwork && !asksTime) && battery != null) {
                                    // The non-breaking space keeps the number and the percent sign
                                    // on one line.
                                    parts.add("Dein Akku liegt bei $battery\u00a0%.")
                                }
                                // Mirrors the battery rule. A message with no matching keyword
                                // therefore gets both the battery and the charging sentence when
                                // both values exist.
                                if ((asksCharging || !asksBattery && !asksNetwork && !asksTime) && charging != null) {
                                    parts.add(
                                        if (charging) "Das Gerät wird gerade geladen."
                                        else "Das Gerät wird derzeit nicht geladen."
                                    )
                                }
                                // The network sentence appears only when asked for. A null or
                                // false has_network both give the "no connection" sentence.
                                if (asksNetwork) {
                                    if (hasNetwork == true) {
                                        val label = when (networkType) {
                                            "WIFI" -> "WLAN"
                                            "CELLULAR" -> "Mobilfunk"
                                            // Reachable only when has_network is true but
                                            // network_type is absent.
                                            null -> "unbekannt"
                                            else -> networkType
                                        }
                                        parts.add("Es besteht eine $label-Verbindung.")
                                    } else {
                                        parts.add("Aktuell besteht keine Netzwerkverbindung.")
                                    }
                                }
                                if (asksTime && timeIso != null) {
                                    // Takes the five characters after the "T" of the ISO
                                    // timestamp. For example, a time part of "14:37:05+02:00"
                                    // gives "Es ist 14:37 Uhr.".
                                    parts.add("Es ist ${timeIso.substringAfter("T").take(5)} Uhr.")
                                }
                                // Reached when the asked-about values are all missing, for example
                                // a time question with no time_iso. The reply then falls back to a
                                // compact summary of whatever battery, charging and network values
                                // exist.
                                if (parts.isEmpty()) {
                                    val summary = StringBuilder()
                                    if (battery != null) {
                                        summary.append("Akku: $battery\u00a0%. ")
                                    }
                                    if (charging != null) {
                                        summary.append(if (charging) "Wird geladen. " else "Nicht geladen. ")
                                    }
                                    if (hasNetwork != null) {
                                        summary.append(if (hasNetwork) "Netz: $networkType. " else "Kein Netz. ")
                                    }
                                    summary.toString().trim()
                                } else {
                                    parts.joinToString(" ")
                                }
                            }
                            "get_location" -> null
                            else -> null
                        }
                    } else {
                        null
                    }

                    // A direct answer is sent to onToken as one piece and returned without calling
                    // the runtime at all.
                    if (directAnswer != null) {
                        onToken(directAnswer)
                        return Result.success(GenerationResult(directAnswer, 0, 0L, 0.0f, false))
                    }

                    // Appended only when the loaded model's name contains "qwen3", ignoring case;
                    // with no model name the suffix is empty.
                    val noThinkSuffix = if (modelNameFlow.value?.contains("qwen3", ignoreCase = true) == true) "\n/no_think" else ""
                    val finalPrompt = buildString {
                        append("Du bist ODY.\n\n")
                        append("Urspruengliche Nutzerfrage:\n")
                        append(request.userMessage)
                        append("\n\nAusgefuehrtes Werkzeug:\n")
                        append(shortcut.name)
                        append("\n\nWerkzeug-Ergebnis:\n")
                        // Uses the tool result in its model-facing text form, which covers
                        // failures too, so a failed location lookup is still explained by the
                        // model.
                        append(result.toModelText())
                        append("\n\nBeantworte jetzt ausschliesslich die urspruengliche Nutzerfrage auf Basis des Werkzeug-Ergebnisses. Erfinde keine fehlenden Werte.")
                        append(noThinkSuffix)
                    }
                    // The system prompt is null here: the task instructions travel inside the user
                    // message, while history and the caller's token limit are kept.
                    val finalReq = GenerationRequest(finalPrompt, null, request.history, request.maxNewTokens)
                    return runtime.generate(finalReq, onToken)
                }
            }

            // === Interner Entscheidungs-Lauf ===
            // 1. Modell erhaelt die user message mit einem System-Prompt, der die Tools auflistet
            // 2. Ausgabe muss JSON enthalten: {"action":"call_tool","tool":"...","arguments":{}} oder {"action":"answer_directly"}
            // 3. Wenn JSON invalid, unbekannt, nicht erlaubt → finale Antwort ohne Tool

            // Schritt 1: Entscheidungs-Aufruf
            val toolList = if (registeredTools.isEmpty()) {
                "Keine Tools verfügbar."
            } else {
                // Only tool names are listed; the model gets no descriptions or argument schemas,
                // so argument keys come from the model's own guess.
                registeredTools.values.joinToString("\n") { tool -> "- ${tool.name}" }
            }
            // $toolList is interpolated before trimIndent runs; the JSON templates in the prompt
            // must match what the parser below accepts.
            val systemPrompt = """
Du bist ODY, ein lokaler KI-Assistent. Du entscheidest, ob du ein lokales Tool aufrufen musst.

Verfügbare Tools:
$toolList

Antworte AUSSCHLIESSLICH mit einem der folgenden JSON-Objekte. Kein anderer Text.

Option A — Tool aufrufen:
{"action":"call_tool","tool":"TOOL_NAME","arguments":{"ARGUMENT_KEY":"ARGUMENT_VALUE"}}

Option B — Direkt antworten (kein Tool nötig):
{"action":"answer_directly"}

Regeln:
- Rufe ein Tool auf, wenn es die Antwortqualität verbessert (z.B. aktueller Standort, lokales Wissen).
- Antworte direkt bei einfachen Fragen, Berechnungen oder allgemeinem Wissen.
- Gib NUR das JSON aus, nichts anderes.
""".trimIndent()
            // Computed again on this path because the shortcut's value is scoped to its block. The
            // same suffix is used for both the decision run and the final run.
            val noThinkSuffix = if (modelNameFlow.value?.contains("qwen3", ignoreCase = true) == true) "\n/no_think" else ""
            // The decision run sends the raw user message with the tool prompt as system prompt,
            // keeping history so follow-up questions can still trigger tools.
            val decisionRequest = GenerationRequest(
                request.userMessage + noThinkSuffix,
                systemPrompt,
                request.history,
                128       // Begrenzte Token-Zahl — JSON ist kurz
            )

            // Decision tokens are collected privately rather than passed to onToken, so the JSON
            // never reaches the user.
            val decisionBuilder = StringBuilder()
            val decisionResult = runtime.generate(decisionRequest) { token -> decisionBuilder.append(token) }

            // If the decision run fails, the original request is sent unchanged, without the tool
            // prompt or suffix.
            if (decisionResult.isFailure) {
                Log.w("AssistantEngine", "generate TOOL_DECISION failed, fallback to direct requestId=$requestId")
                return runtime.generate(request, onToken)
            }

            Log.i("AssistantEngine", "generate TOOL_DECISION output: ${decisionBuilder.toString().take(300)} requestId=$requestId")
            val decisionOutput = decisionBuilder.toString()

            // Schritt 2: Parsen des ersten JSON-Blocks
            val jsonStart = decisionOutput.indexOf('{')
            // Spanning the first '{' to the last '}' keeps nested braces such as the arguments
            // object and drops chatter around the JSON. For example, 'Ok:
            // {"action":"answer_directly"}' yields just the object.
            val jsonEnd = decisionOutput.lastIndexOf('}')
            val jsonBlock = if (jsonStart != -1 && jsonEnd != -1 && jsonEnd > jsonStart) {
                decisionOutput.substring(jsonStart, jsonEnd + 1).trim()
            } else {
                null
            }
            // The labelled run block lets each validation step return its ParseError early while
            // the when below supplies the normal result.
            val parseResult: ParseResult = run parse@{
                if (jsonBlock == null) {
                    return@parse ParseError("Kein JSON-Block gefunden in: ${decisionOutput.take(200)}")
                }
                val json = try {
                    JSONObject(jsonBlock)
                } catch (e: JSONException) {
                    Log.w("ToolCallParser", "JSON-Parse-Fehler: ${e.message}")
                    return@parse ParseError("Ungültiges JSON: ${e.message}")
                }
                // A missing action becomes the empty string and ends in the "Unbekannte action"
                // error branch.
                val action = json.optString("action", "")
                when (action) {
                    "answer_directly" -> {
                        Log.i("ToolCallParser", "parse → answer_directly")
                        AnswerDirectly
                    }
                    "call_tool" -> {
                        val toolName = json.optString("tool", "").trim()
                        if (toolName.isEmpty()) {
                            return@parse ParseError("'tool' fehlt oder ist leer.")
                        }
                        // Only names present in the registry map pass, so a tool name made up by
                        // the model cannot reach the executor.
                        if (!registeredTools.containsKey(toolName)) {
                            Log.w("ToolCallParser", "Tool '$toolName' ist nicht in der Allowlist.")
                            return@parse ParseError("Tool '$toolName' ist nicht erlaubt.")
                        }
                        // A missing or non-object "arguments" value is treated as no arguments.
                        val arguments = json.optJSONObject("arguments") ?: JSONObject()
                        // At most 10 arguments, and each string value may have at most 512
                        // characters. Non-string values are not length-checked, and only the first
                        // over-long key found is reported.
                        val argumentError: String? = if (arguments.length() > 10) {
                            "Zu viele Argumente: ${arguments.length()} > 10"
                        } else {
                            var error: String? = null
                            for (key in arguments.keys()) {
                                val value = arguments.opt(key)
                                if (value is String && value.length > 512) {
                                    error = "Argument '$key' zu lang: ${value.length} > 512"
                                    break
                                }
                            }
                            error
                        }
                        if (argumentError != null) {
                            ParseError(argumentError)
                        } else {
                            Log.i("ToolCallParser", "parse → call_tool: $toolName args=${arguments.length()}")
                            ToolCall(toolName, arguments)
                        }
                    }
                    else -> {
                        Log.w("ToolCallParser", "Unbekannte action: '$action'")
                        ParseError("Unbekannte action: '$action'. Erlaubt: 'call_tool', 'answer_directly'.")
                    }
                }
            }
            Log.i("AssistantEngine", "generate parseResult=$parseResult requestId=$requestId")

            // Schritt 3: Reaktion je nach Ergebnis
            val toolOutput: String? = when (parseResult) {
                is ToolCall -> {
                    // Schritt 4: Tool ausfuehren
                    val toolContext = ToolCallContext(application, requestId, request.userMessage)
                    // This path uses the executor, unlike the shortcut path, which calls
                    // tool.execute itself under its own 10-second timeout.
                    val toolResult = toolExecutor.execute(parseResult, toolContext)

                    // UI-Event melden
                    onToolEvent?.invoke(parseResult.name, when (toolResult) {
                        is ToolSuccess -> toolResult.summary
                        is ToolFailure -> "Fehler: ${toolResult.message}"
                    })
                    // Success and failure both produce text, so a failed tool still leads to the
                    // tool prompt in the final run.
                    toolResult.toModelText()
                }
                is AnswerDirectly -> {
                    Log.i("AssistantEngine", "generate answer_directly requestId=$requestId")
                    null
                }
                is ParseError -> {
                    Log.w("AssistantEngine", "generate INVALID parse: ${parseResult.message} requestId=$requestId")
                    null
                }
            }

            // Schritt 5: Zweiter Lauf — finale Antwort, mit Tool-Ergebnis falls vorhanden
            val finalPrompt = if (toolOutput != null && parseResult is ToolCall) {
                buildString {
                    append("Du bist ODY.\n\n")
                    append("Urspruengliche Nutzerfrage:\n")
                    append(request.userMessage)
                    append("\n\nAusgefuehrtes Werkzeug:\n")
                    append(parseResult.name)
                    append("\n\nWerkzeug-Ergebnis:\n")
                    append(toolOutput)
                    append("\n\nBeantworte jetzt ausschliesslich die urspruengliche Nutzerfrage auf Basis des Werkzeug-Ergebnisses. Erfinde keine fehlenden Werte.")
                    append(noThinkSuffix)
                }
            } else {
                // For answer_directly and every parse error, the final run gets only the user
                // message plus suffix, with no system prompt.
                request.userMessage + noThinkSuffix
            }
            // The caller's maxNewTokens applies to this run, unlike the 128-token cap of the
            // decision run.
            val finalRequest = GenerationRequest(finalPrompt, null, request.history, request.maxNewTokens)
            Log.i("AssistantEngine", "generate FINAL_RESPONSE START requestId=$requestId toolUsed=${toolOutput != null}")
            return runtime.generate(finalRequest, onToken)
        }

        // Keine Tools registriert oder Simulation: direkt Antwort generieren
        Log.i("AssistantEngine", "generate DIRECT (no tools or simulation) requestId=$requestId")
        // Reached with no tools registered or with the simulation bound; the caller's request is
        // passed through as is.
        return runtime.generate(request, onToken)
    }

    /**
     * Sets the network state before registering for updates, so observers have a value even before
     * the first callback arrives.
     */
    fun start(modelFile: File?) {
        // Netzwerkzustand initial setzen und Callback registrieren
        val networkState = networkMonitor.networkState
        val connectivityManager: ConnectivityManager = networkMonitor.connectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        // No active network, or no capabilities for it, both count as OFFLINE; otherwise
        // NetworkMonitor.networkTypeOf classifies the capabilities.
        val initialType = if (activeNetwork == null) {
            NetworkType.OFFLINE
        } else {
            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            if (capabilities == null) NetworkType.OFFLINE else NetworkMonitor.networkTypeOf(capabilities)
        }
        networkState.value = initialType
        // Only networks offering internet capability are reported to the callback.
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        try {
            connectivityManager.registerNetworkCallback(networkRequest, networkMonitor.networkCallback)
        } catch (e: Exception) {
            val fallbackNetwork = connectivityManager.activeNetwork
            val fallbackType = if (fallbackNetwork == null) {
                NetworkType.OFFLINE
            } else {
                val capabilities = connectivityManager.getNetworkCapabilities(fallbackNetwork)
                if (capabilities == null) NetworkType.OFFLINE else NetworkMonitor.networkTypeOf(capabilities)
            }
            networkState.value = fallbackType
        }

        // The model loads asynchronously, so start returns while the simulation or the previous
        // runtime is still bound. A missing or nonexistent file binds a new simulation right away.
        if (modelFile != null && modelFile.exists()) {
            Log.i("AssistantEngine", "start: Modell gefunden → LlamaCppRuntime: ${modelFile.name}")
            scope.launch { loadModel(modelFile) }
        } else {
            Log.i("AssistantEngine", "start: Kein Modell → SimulationRuntime aktiv")
            bindRuntime(SimulationRuntime())
        }
    }

    /**
     * Binds a fresh LlamaCppRuntime and loads [file] into it; the previous runtime is stopped and,
     * unless it is the simulation, unloaded. modelName is set once the load succeeds.
     */
    suspend fun loadModel(file: File): Result<Unit> {
        // The previous runtime is cancelled first. It is unloaded only if it is not the
        // simulation, which has no model to release.
        val previous = runtime
        previous.cancel()
        if (previous !is SimulationRuntime) previous.unload()
        val llamaRuntime = LlamaCppRuntime(application)
        // Binding before loading lets runtimeState follow the new runtime's states during the load
        // itself.
        bindRuntime(llamaRuntime)
        // modelName changes only on success. After a failed load the new runtime stays bound and
        // the old name remains, which affects the qwen3 suffix check.
        return llamaRuntime.loadModel(file.absolutePath, ModelConfig(file.absolutePath, file.nameWithoutExtension))
            .onSuccess { modelName.value = file.nameWithoutExtension }
    }

    fun stop() {
        try {
            // Unregistering throws if the callback was never registered, for example when
            // registration failed in start. That exception is ignored here.
            networkMonitor.connectivityManager.unregisterNetworkCallback(networkMonitor.networkCallback)
        } catch (e: Exception) {
        }
        // The unload runs on the engine's scope and is not awaited, so stop returns before the
        // model is released. The scope itself stays active.
        scope.launch {
            runtime.unload()
        }
    }
}
