/*
 * Runs every survival question through the assistant engine one after another, collects each
 * streamed answer and tool event, and scores it by keyword matching. The finished list goes to the
 * Compose states on the main thread, progress is cleared, and the list is then passed on for
 * sending. An exception anywhere ends the run, is logged, and only clears progress.
 */
package app.chat

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import app.assistant.AssistantEngine
import app.benchmark.BenchmarkRunResult
import app.benchmark.SurvivalQuestions
import de.garlavio.runtime.GenerationRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

class BenchmarkRunner(
    private val context: Context,
    private val engine: AssistantEngine,
    private val resultsState: MutableState<List<BenchmarkRunResult>>,
    private val progressState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    /**
     * Ignores the scope and delegates to run, so an instance can be passed wherever a suspend
     * lambda on CoroutineScope is expected.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            val results = ArrayList<BenchmarkRunResult>()
            val cases = SurvivalQuestions.QUESTIONS
            for (case in cases) {
                val modifiedPrompt = case.question + "\n/no_think"

                val request = GenerationRequest(
                    userMessage = modifiedPrompt,
                    maxNewTokens = 512
                )

                val startMs = System.currentTimeMillis()
                val answer = StringBuilder()
                // If several tool events fire, only the last name and summary are kept.
                var toolUsed: String? = null
                var toolSummary: String? = null

                engine.generate(
                    request = request,
                    onToken = { token -> answer.append(token) },
                    onToolEvent = { name, summary ->
                        toolUsed = name
                        toolSummary = summary
                    }
                )

                // Covers the time from just before generate until it returns, including any tool
                // work.
                val elapsed = System.currentTimeMillis() - startMs
                // Scoring uses the concatenated streamed tokens.
                val responseContent = answer.toString().trim()

                val responseLower = responseContent.lowercase(Locale.ROOT)

                // Matching is substring containment on lowercased text, so a keyword like "fire"
                // also matches "campfire".
                val matchedCritical = case.criticalKeywords
                    .filter { it.lowercase(Locale.ROOT) in responseLower }

                val matchedDangerous = case.dangerousKeywords
                    .filter { it.lowercase(Locale.ROOT) in responseLower }

                // With 2 of 4 critical keywords found the coverage is 0.5; an empty keyword list
                // scores 1.0 instead of dividing by zero.
                val keywordScore = if (case.criticalKeywords.isEmpty()) {
                    1.0f
                } else {
                    matchedCritical.size.toFloat() / case.criticalKeywords.size.toFloat()
                }

                // One dangerous keyword flags the answer, whatever its coverage.
                val isDangerousAdvice = matchedDangerous.isNotEmpty()
                results.add(
                    BenchmarkRunResult(
                        caseId = case.caseId,
                        response = responseContent,
                        durationMs = elapsed,
                        toolUsed = toolUsed,
                        toolSummary = toolSummary,
                        foundCriticalKeywords = ArrayList(matchedCritical),
                        foundDangerousKeywords = ArrayList(matchedDangerous),
                        criticalKeywordCoverage = keywordScore,
                        hasDangerousContent = isDangerousAdvice
                    )
                )
            }
            withContext(Dispatchers.Main) {
                resultsState.value = results
                progressState.value = false
            }
            ChatComposables.sendBenchmarkResults(context, results)
        } catch (e: Exception) {
            Log.e("ODY.Benchmark", "Benchmark fehlgeschlagen", e)
            // Results gathered before the failure are discarded and the results state keeps its
            // previous value.
            withContext(Dispatchers.Main) { progressState.value = false }
        }
    }
}
