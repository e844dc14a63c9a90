/*
 * Implements the query_survival_knowledge tool. execute reduces the query and every stored chunk
 * to sets of four-letter word stems, scores each chunk, keeps the three best and wraps them in
 * JSON. Any exception during the read or the scoring becomes a ToolFailure instead of escaping.
 */
package tools

import app.tool.Tool
import app.tool.ToolCallContext
import app.tool.ToolFailure
import app.tool.ToolResult
import app.tool.ToolSuccess
import de.garlavio.tools.impl.SurvivalKnowledgeDatabase
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

/**
 * Searches the seeded survival knowledge for the query (or, without one, the user's message) and
 * returns the best three entries. Words match on their first four letters, so "blutet" finds
 * "Blutung"; a match in the tags weighs three times a match in the text.
 */
class SurvivalKnowledgeTool(private val db: SurvivalKnowledgeDatabase) : Tool {
    override val name: String get() = "query_survival_knowledge"

    override fun getVersion(): String = "1.0"

    override fun description(): String =
        "Durchsucht die lokale Überlebens-Wissensdatenbank (Hitze, Kälte, Erste Hilfe, Navigation, Feuer, " +
            "Signalisierung, Nahrung, Fauna, Unterkunft). Argumente: query (Suchbegriffe), optional domain."

    override fun timeoutMs(): Long = 3000L

    override suspend fun execute(args: JSONObject, context: ToolCallContext): ToolResult = try {
        // optString gives an empty string for a missing key, so an absent or blank query falls
        // back to the user message. "Jemand blutet stark aus dem Arm." yields jema, blut and star.
        val query = words(args.optString("query").ifBlank { context.userMessage })
        // An empty domain disables the filter; otherwise a chunk's booktop must equal it exactly.
        val domain = args.optString("domain")
        val best = db.knowledgeDao().all()
            .filter { domain.isBlank() || it.booktop == domain }
            .map { it to 3 * hits(query, words(it.tags)) + hits(query, words(it.content)) }
            .filter { it.second > 0 }
            .sortedByDescending { it.second }
            .take(3)
            .map { it.first }
        val results = JSONArray()
        for (chunk in best) {
            results.put(JSONObject().put("id", chunk.id).put("domain", chunk.booktop).put("risk_level", chunk.safetyCritical)
                .put("text", chunk.content).put("source", chunk.sourceTitle).put("review_status", chunk.status))
        }
        val data = JSONObject().put("status", if (best.isEmpty()) "no_match" else "found").put("results", results)
        ToolSuccess(name, data, "${best.size} Einträge: ${best.joinToString { it.id }}")
    } catch (e: Exception) {
        ToolFailure(name, e.message ?: "Wissensdatenbank nicht lesbar")
    }

    private fun words(text: String): Set<String> =
        Regex("[\\p{L}\\d]{4,}").findAll(text.lowercase(Locale.ROOT)).map { it.value.take(4) }.toSet()

    private fun hits(query: Set<String>, words: Set<String>): Int = query.count { it in words }
}
