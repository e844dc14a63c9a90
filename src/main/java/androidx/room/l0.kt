package androidx.room

import app.tool.Tool

/** The engine's tool registry: tools by name, in registration order. */
class l0(mode: Int) {
    @JvmField
    val a_5 = LinkedHashMap<String, Tool>()

    fun b(): List<String> = a_5.keys.toList()
}
