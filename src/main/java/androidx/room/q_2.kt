package androidx.room

import app.assistant.AssistantEngine
import de.garlavio.runtime.RuntimeState
import kotlinx.coroutines.flow.FlowCollector as j_2

class q_2(
    val b: Int,
    val c: Any?,
    val d: Any?
) : j_2<Any?> {
    constructor(
        c: j_2<Any?>,
        action: suspend (Any?) -> Unit
    ) : this(3, c, action)

    override suspend fun emit(value: Any?) {
        // b fixes how c, d and the emitted value are cast; pairing a mode with the wrong arguments
        // throws ClassCastException on first emit.
        when (b) {
            // Forwards the names from d that match one of the emitted names.
            0 -> {
                val it = value as Set<String>
                val intersection = mutableSetOf<String>()
                // Names match whole, ignoring case, as table names do. The set keeps each name once.
                for (str in this.d as Array<String>) for (str1 in it) if (str.equals(str1, ignoreCase = true)) intersection.add(
                    str)
                // No matches, or an empty emitted set, sends nothing downstream.
                if (intersection.isNotEmpty()) (this.c as j_2<Set<String>>).emit(intersection)
            }
            // Runs the action, then forwards the value.
            3 -> {
                (d as suspend (Any?) -> Any?).invoke(value)
                (c as j_2<Any?>).emit(value)
            }
            else -> {
                value as RuntimeState
                value.toString()
                (d as AssistantEngine).runtimeState.value = value
            }
        }
    }

}
