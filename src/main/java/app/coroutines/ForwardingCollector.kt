package app.coroutines

import app.assistant.AssistantEngine
import de.garlavio.runtime.RuntimeState
import kotlinx.coroutines.flow.FlowCollector

class ForwardingCollector(
    val mode: Int,
    val downstream: Any?,
    val target: Any?
) : FlowCollector<Any?> {
    constructor(
        downstream: FlowCollector<Any?>,
        action: suspend (Any?) -> Unit
    ) : this(3, downstream, action)

    override suspend fun emit(value: Any?) {
        // mode fixes how downstream, target and the emitted value are cast; pairing a mode with the wrong arguments
        // throws ClassCastException on first emit.
        when (mode) {
            // Forwards the names from target that match one of the emitted names.
            0 -> {
                val names = value as Set<String>
                val intersection = mutableSetOf<String>()
                // Names match whole, ignoring case, as table names do. The set keeps each name once.
                for (name in this.target as Array<String>) for (emitted in names) if (name.equals(emitted, ignoreCase = true)) intersection.add(
                    name)
                // No matches, or an empty emitted set, sends nothing downstream.
                if (intersection.isNotEmpty()) (this.downstream as FlowCollector<Set<String>>).emit(intersection)
            }
            // Runs the action, then forwards the value.
            3 -> {
                (target as suspend (Any?) -> Any?).invoke(value)
                (downstream as FlowCollector<Any?>).emit(value)
            }
            else -> {
                value as RuntimeState
                (target as AssistantEngine).runtimeState.value = value
            }
        }
    }

}
