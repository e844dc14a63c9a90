package app.tool

import org.json.JSONObject

/**
 * A tool the model may call. The engine keys tools by [name]; [timeoutMs] bounds one execute call.
 */
interface Tool {
    val name: String

    fun getVersion(): String

    fun description(): String

    fun timeoutMs(): Long

    suspend fun execute(args: JSONObject, context: ToolCallContext): ToolResult
}
