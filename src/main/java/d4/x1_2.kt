package d4

import androidx.room.m_2

import java.util.concurrent.CancellationException

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.functions.Function1

/**
 * A job that is always active and cannot be cancelled.
 */
class x1_2(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), m1_2 {
    override val isActive: Boolean get() = true
    override val isCancelled: Boolean get() = false

    /**
     * Returns false because there is never anything to start.
     */
    override fun start(): Boolean = false
    override fun m(impl: ContinuationImpl): Any? {
        throw UnsupportedOperationException("This job is always active")
    }

    /**
     * No handler is stored or called, and every registration gets the shared y1_2.b.
     */
    override fun F(
        cancelling: Boolean,
        onCancelling: Boolean,
        handler: m_2
    ): u0_2 = y1_2.b

    override fun z(handler: Function1<Throwable?, Unit>): u0_2 = y1_2.b

    override fun t(child: u1_2): l_2 = y1_2.b

    /**
     * The cause is ignored and isCancelled stays false.
     */
    override fun cancel(cause: CancellationException?) {}

    override fun n(): CancellationException =
        error("This job is always active")

    override fun toString(): String = "NonCancellable"

    companion object {
        /**
         * One shared instance, keyed by l1_2.b.
         */
        @JvmField
        val b = x1_2(l1_2.b)
    }
}
