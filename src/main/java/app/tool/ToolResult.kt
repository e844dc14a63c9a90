package app.tool

import org.json.JSONObject

/**
 * Outcome of one tool call. toModelText is the text handed to the model after "Werkzeug-Ergebnis:".
 */
sealed class ToolResult {
    abstract fun toModelText(): String
}

data class ToolSuccess(val toolName: String, val data: JSONObject, val summary: String) : ToolResult() {
    override fun toModelText(): String = data.toString()
}

data class ToolFailure(val toolName: String, val message: String) : ToolResult() {
    override fun toModelText(): String = JSONObject().put("error", message).toString()
}
