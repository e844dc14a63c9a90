@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.seed

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds seed's locals and state across suspension points.
 */
class SuspendContinuation(val owner: KnowledgeSeeder, completion: ContinuationImpl?) :
    ContinuationImpl(completion) {
    var first: Any? = null
    var second: Any? = null
    var name: String? = null
    var result: Any? = null
    var label: Int = 0
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Setting the sign bit tells seed that it is resuming with this continuation, not starting
        // a fresh call.
        this.label = label or Int.MIN_VALUE
        return owner.seed(null, this)
    }
}
