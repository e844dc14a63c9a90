package androidx.room

import app.tool.ModelSummary

/** The engine's tool registry: tools by name, in registration order. */
class l0(mode: Int) {
    @JvmField
    val a_5 = LinkedHashMap<String, ModelSummary>()

    fun b(): List<String> = a_5.keys.toList()
}
