package app.model

import org.json.JSONObject

/** What the decision run asked for. */
sealed class ParseResult

object AnswerDirectly : ParseResult()

data class ParseError(val message: String) : ParseResult()

data class ToolCall(val name: String, val arguments: JSONObject) : ParseResult()
