package app.chat

// Liest das Element am uebergebenen Index und reicht es an transform weiter
class IndexedListInvoker(
    val items: List<Any?>,
    val kind: Int,
    val transform: Function1<Any?, Any?>
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        // The argument must be a Number. Otherwise ClassCastException is thrown, and an
        // out-of-range index throws IndexOutOfBoundsException.
        val index = (p1 as Number).toInt()
        val item = items[index]
        return when (transform) {
            else -> {
                transform(item)
            }
        }
    }
}
