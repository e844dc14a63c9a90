package de.garlavio.runtime.llamacpp

/**
 * Removes `<think>…</think>` blocks, tags included, from text that arrives in pieces. A tail that
 * could be the start of a split tag is held back until the next piece decides it.
 */
class ThinkBlockFilter {
    private val pending = StringBuilder()
    private var inThink = false
    private var afterClose = false

    fun push(piece: String): String {
        pending.append(piece)
        val out = StringBuilder()
        while (true) {
            if (inThink) {
                val end = pending.indexOf(CLOSE)
                if (end < 0) {
                    // Keep only what could still begin the closing tag.
                    pending.delete(0, pending.length - partialTagLength(CLOSE))
                    return out.toString()
                }
                pending.delete(0, end + CLOSE.length)
                inThink = false
                afterClose = true
            }
            if (afterClose) {
                while (pending.isNotEmpty() && pending[0].isWhitespace()) pending.deleteCharAt(0)
                if (pending.isEmpty()) return out.toString()
                afterClose = false
            }
            val start = pending.indexOf(OPEN)
            if (start < 0) {
                val keep = partialTagLength(OPEN)
                out.append(pending, 0, pending.length - keep)
                pending.delete(0, pending.length - keep)
                return out.toString()
            }
            out.append(pending, 0, start)
            pending.delete(0, start + OPEN.length)
            inThink = true
        }
    }

    /** Text held back that is not inside a think block; an unclosed block is dropped. */
    fun finish(): String {
        val rest = if (inThink) "" else pending.toString()
        pending.setLength(0)
        inThink = false
        afterClose = false
        return rest
    }

    // Length of the longest tail of pending that is a proper prefix of tag.
    private fun partialTagLength(tag: String): Int {
        for (n in minOf(tag.length - 1, pending.length) downTo 1) {
            if (pending.endsWith(tag.substring(0, n))) return n
        }
        return 0
    }

    private companion object {
        const val OPEN = "<think>"
        const val CLOSE = "</think>"
    }
}
