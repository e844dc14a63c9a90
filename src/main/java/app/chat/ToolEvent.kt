package app.chat

/** A tool call with its name, version and a summary. */
data class ToolEvent(val toolName: String, val version: String, val summary: String, val success: Boolean = true)
