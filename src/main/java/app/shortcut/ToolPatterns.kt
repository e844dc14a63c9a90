package app.shortcut

/** Result of the deterministic shortcut check that runs before the model decides. */
sealed interface ToolDecision

data class ToolRequest(val name: String, val args: Map<String, Any?> = emptyMap()) : ToolDecision

object NoToolDecision : ToolDecision

/**
 * German wording that names a tool's subject directly. Location is checked before the device
 * lists. The device lists cover the topics the engine's direct device answer knows (battery,
 * charging, network, clock); other wording goes to the model's decision run.
 */
object ToolPatterns {
    private fun patterns(vararg expressions: String) = expressions.map { Regex(it, RegexOption.IGNORE_CASE) }

    val location = patterns("\\bwo bin ich\\b", "\\bstandort", "\\bkoordinaten\\b", "\\bgps\\b")

    val deviceGeneral = patterns("\\bgerätestatus\\b", "\\bgerätezustand\\b")

    val deviceStatus = patterns("\\bakku", "\\bbatterie", "\\b(auf)?geladen\\b", "\\bladekabel\\b")

    val deviceExtra = patterns("\\bnetz(werk|verbindung)?\\b", "\\binternet", "\\bwlan\\b",
        "\\buhrzeit\\b", "\\bwie viel uhr\\b")
}
