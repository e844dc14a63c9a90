@file:JvmName("v_2")

package d4

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.jvm.internal.Ref

fun a(
    start: CoroutineContext,
    context: CoroutineContext,
    allowGlobalScope: Boolean
): CoroutineContext {
    val e = false
    val startFlag = start.fold(e, u(0)) as Boolean
    val contextFlag = context.fold(e, u(0)) as Boolean
    // Fast route when neither fold reports a match
    if (!startFlag && !contextFlag) {
        return start.plus(context)
    }

    val modifiedScopeContext = Ref.ObjectRef<CoroutineContext>()
    modifiedScopeContext.element = context
    // Start is rebuilt element by element with u(1), while context is rebuilt only when
    // contextFlag is set.
    val folded = start.fold(EmptyCoroutineContext, u(1)) as CoroutineContext
    if (contextFlag) {
        modifiedScopeContext.element = (modifiedScopeContext.element).fold(
            EmptyCoroutineContext, u(2)
        ) as CoroutineContext
    }
    // On equal keys plus keeps the right side, so elements from context replace those from start.
    return folded.plus(modifiedScopeContext.element)
}

/**
 * Combines the scope's context with [context] and adds [s0_2.a] when the result
 * has no [ContinuationInterceptor].
 */
fun c0_2.b(context: CoroutineContext): CoroutineContext {
    val combined = a(coroutineContext, context, true)
    val dispatcher = s0_2.a
    // The dispatcher is added only when no interceptor is present, so one supplied by the scope or
    // by context is kept.
    return if (combined !== dispatcher && combined[ContinuationInterceptor] == null)
        combined.plus(dispatcher)
    else combined
}

/**
 * Walks up the caller frames until an [o0_2] frame, looking for an [l2_2] frame.
 * Returns `null` if none is found or if the context has no [m2_2.b] element;
 * otherwise passes [context] and [result] to the found frame.
 */
fun Continuation<*>.c(
    context: CoroutineContext,
    result: Any?
): l2_2<*>? {
    if (this !is CoroutineStackFrame) return null
    if (context[m2_2.b] == null) return null
    var frame: CoroutineStackFrame = this
    var undispatched: l2_2<*>? = null
    // The search begins at the caller frame, so this frame is never taken as the match. An o0_2
    // frame or the end of the chain stops it.
    while (frame !is o0_2<*>) {
        frame = frame.callerFrame ?: break
        if (frame is l2_2<*>) {
            undispatched = frame
            break
        }
    }
    undispatched?.c0(context, result)
    return undispatched
}
