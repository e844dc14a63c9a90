@file:JvmName("CoroutineContexts")

package app.coroutines

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

fun foldCopies(
    start: CoroutineContext,
    context: CoroutineContext,
    allowGlobalScope: Boolean
): CoroutineContext {
    val startFlag = start.fold(false, FunctionDispatcher(0)) as Boolean
    val contextFlag = context.fold(false, FunctionDispatcher(0)) as Boolean
    // Fast route when neither fold reports a match
    if (!startFlag && !contextFlag) {
        return start.plus(context)
    }

    val modifiedScopeContext = Ref.ObjectRef<CoroutineContext>()
    modifiedScopeContext.element = context
    // Start is rebuilt element by element with FunctionDispatcher(1), while context is rebuilt only when
    // contextFlag is set.
    val folded = start.fold(EmptyCoroutineContext, FunctionDispatcher(1)) as CoroutineContext
    if (contextFlag) {
        modifiedScopeContext.element = (modifiedScopeContext.element).fold(
            EmptyCoroutineContext, FunctionDispatcher(2)
        ) as CoroutineContext
    }
    // On equal keys plus keeps the right side, so elements from context replace those from start.
    return folded.plus(modifiedScopeContext.element)
}

/**
 * Combines the scope's context with [context] and adds [Dispatchers.Default] when the result
 * has no [ContinuationInterceptor].
 */
fun CoroutineScope.newCoroutineContext(context: CoroutineContext): CoroutineContext {
    val combined = foldCopies(coroutineContext, context, true)
    val dispatcher = Dispatchers.Default
    // The dispatcher is added only when no interceptor is present, so one supplied by the scope or
    // by context is kept.
    return if (combined !== dispatcher && combined[ContinuationInterceptor] == null)
        combined.plus(dispatcher)
    else combined
}
