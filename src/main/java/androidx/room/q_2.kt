package androidx.room

import app.assistant.AssistantEngine
import de.garlavio.runtime.RuntimeState
import event.EventContext
import event.EventHandler
import g4.j_2
import h4.a_2
import kotlin.jvm.internal.Ref
import request.RequestArgs

class q_2(
    val b: Int,
    val c: Any?,
    val d: Any?
) : j_2<Any?> {
    constructor(
        c: j_2<Any?>,
        action: suspend (Any?) -> Unit
    ) : this(3, c, action)

    /**
     * c receives downstream and d the predicate, the layout mode 1 expects.
     */
    constructor(
        predicate: suspend (Any?) -> Boolean,
        downstream: j_2<Any?>
    ) : this(1, downstream, predicate)

    override suspend fun emit(value: Any?) {
        // b fixes how c, d and the emitted value are cast; pairing a mode with the wrong arguments
        // throws ClassCastException on first emit.
        when (b) {
            // Forwards the names from d that match one of the emitted names.
            0 -> {
                val it = value as Set<String>
                val intersection = mutableSetOf<String>()
                // Matching is by substring: an emitted "ab" selects the name "cab". The set keeps
                // each name once.
                for (str in this.d as Array<String>) for (str1 in it) if (str.contains(str1)) intersection.add(
                    str)
                // No matches, or an empty emitted set, sends nothing downstream.
                if (intersection.isNotEmpty()) (this.c as j_2<Set<String>>).emit(intersection)
            }
            // Forwards values while the predicate holds, then aborts the flow.
            1 -> {
                if (!(d as suspend (Any?) -> Boolean).invoke(value)) {
                    // The failing value is never forwarded.
                    throw a_2(this)
                }
                (c as j_2<Any?>).emit(value)
            }
            // Stores the first matching value and aborts the flow.
            2 -> {
                // In this mode c holds the predicate and d the result holder.
                if (!(c as suspend (Any?) -> Boolean).invoke(value)) {
                    return
                }
                (d as Ref.ObjectRef<Any?>).element = value
                throw a_2(this)
            }
            // Runs the action, then forwards the value.
            3 -> {
                (d as suspend (Any?) -> Any?).invoke(value)
                (c as j_2<Any?>).emit(value)
            }
            4 -> {
                (c as EventHandler).handle(d as RequestArgs, value as EventContext)
            }
            else -> {
                value as RuntimeState
                value.toString()
                (d as AssistantEngine).runtimeState.update(value)
            }
        }
    }

}
