package app.tool

/** The engine's tool registry: tools by name, in registration order. */
class ToolRegistry(mode: Int) {
    @JvmField
    val tools = LinkedHashMap<String, Tool>()

    fun names(): List<String> = tools.keys.toList()
}
