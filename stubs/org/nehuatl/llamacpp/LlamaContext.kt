package org.nehuatl.llamacpp

import java.io.File

/**
 * Stand-in for the native llama.cpp binding (llamacpp-kotlin), which cannot run on this host.
 * It has only the members the app's bridge calls. Loading checks that the model file starts with
 * the GGUF magic. A completion does not run a model: it derives its reply from the last user turn
 * of the prompt it is given (a tool decision repeats the JSON the question holds, else answers
 * directly) and streams it word by word through the token callback until done or stopped.
 */
class LlamaContext(private val id: Int, params: Map<String, Any>) {

    val context: Long

    @Volatile
    private var stopped = false
    private var tokenCallback: (String) -> Unit = {}

    init {
        val model = File(params["model"] as String)
        val magic = model.inputStream().use { String(it.readNBytes(4), Charsets.US_ASCII) }
        check(magic == "GGUF") { "Keine GGUF-Datei: ${model.name}" }
        context = id.toLong()
    }

    fun setTokenCallback(callback: (String) -> Unit) {
        tokenCallback = callback
    }

    fun getFormattedChat(messages: List<Map<String, Any>>, chatTemplate: String): String =
        messages.joinToString("") { "<|im_start|>${it["role"]}\n${it["content"]}<|im_end|>\n" } +
            "<|im_start|>assistant\n"

    fun completion(params: Map<String, Any>): Map<String, Any> {
        stopped = false
        val prompt = params["prompt"] as String
        val reply = reply(prompt)
        if (params["emit_partial_completion"] == true) {
            val limit = (params["n_predict"] as? Int) ?: Int.MAX_VALUE
            val text = StringBuilder()
            for ((n, word) in Regex("\\S+\\s*").findAll(reply).map { it.value }.withIndex()) {
                // Paced like an engine producing tokens, so a stop can land in the middle of an answer.
                if (n > 0) Thread.sleep(10)
                if (stopped || n >= limit) break
                text.append(word)
                tokenCallback(word)
            }
            return mapOf("text" to text.toString(), "stopped_limit" to stopped)
        }
        return mapOf("text" to reply)
    }

    fun stopCompletion() {
        stopped = true
    }

    fun release() {}

    private fun reply(prompt: String): String {
        val system = prompt.substringAfter("<|im_start|>system\n", "").substringBefore("<|im_end|>")
        val user = prompt.substringAfterLast("<|im_start|>user\n").substringBefore("<|im_end|>").trim()
        if (system.contains("\"action\"")) {
            // A decision run: repeat a JSON object the question holds, else answer directly.
            val start = user.indexOf('{')
            return if (start >= 0) user.substring(start, user.lastIndexOf('}').coerceAtLeast(start) + 1)
            else "{\"action\":\"answer_directly\"}"
        }
        val result = user.substringAfter("Werkzeug-Ergebnis:\n", "").substringBefore("\n\n")
        return if (result.isNotEmpty()) "Laut Werkzeug: $result"
        else "Du hast geschrieben: ${user.lines().first()}"
    }
}
