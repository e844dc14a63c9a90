package app.executor

import app.model.ToolCall
import app.tool.ToolCallContext
import app.tool.ToolFailure
import app.tool.ToolRegistry
import app.tool.ToolResult
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/** Runs a parsed tool call from the registry, bounded by the tool's own timeout. */
class ToolExecutor(private val registry: ToolRegistry, mode: Int) {

    suspend fun execute(call: ToolCall, context: ToolCallContext): ToolResult {
        val tool = registry.tools[call.name] ?: return ToolFailure(call.name, "Tool '${call.name}' ist nicht registriert.")
        return try {
            withTimeout(tool.timeoutMs()) { tool.execute(call.arguments, context) }
        } catch (e: TimeoutCancellationException) {
            ToolFailure(call.name, "Timeout nach ${tool.timeoutMs()} ms")
        } catch (e: Exception) {
            ToolFailure(call.name, e.message ?: e.javaClass.simpleName)
        }
    }
}
