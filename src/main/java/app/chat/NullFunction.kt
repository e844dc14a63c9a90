/*
 * Supplies a one-argument function that ignores its argument and always returns null; the three
 * shared instances differ only in kind.
 */
package app.chat

// Funktion, die ihr Argument ignoriert und immer null liefert

class NullFunction(val kind: Int) : Function1<Any?, Any?> {
    companion object {
        @JvmField val VARIANT_0 = NullFunction(0)
        @JvmField val VARIANT_1 = NullFunction(1)
        @JvmField val VARIANT_2 = NullFunction(2)
    }

    override fun invoke(p1: Any?): Any? {
        // Every branch, else included, yields null, so kind never changes the result.
        return when (kind) {
            0 -> null
            1 -> null
            2 -> null
            else -> null
        }
    }
}
