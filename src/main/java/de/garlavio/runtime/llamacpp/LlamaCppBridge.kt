/*
 * Wraps one native llama context, loads models into it, and streams text generation from it.
 * loadModel checks the file and opens it read-only. It passes the path and a detached descriptor
 * to a new LlamaContext and keeps that context only if its native handle is nonzero. generate and
 * getFormattedChat both use this stored context, and both refuse to work when none is loaded or
 * the handle is 0, so a successful loadModel must come first. generate turns token callbacks into
 * a Flow of TokenEvent and runs the blocking completion on the IO dispatcher. When no callback
 * fired, it falls back to the map that completion returns. release and stop act on the same field,
 * and loadModel calls release before it builds a new context.
 */
package de.garlavio.runtime.llamacpp

import android.content.Context
import android.os.ParcelFileDescriptor
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.withContext
import org.nehuatl.llamacpp.LlamaContext
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * Brücke zu llama.cpp über rnllama (org.nehuatl.llamacpp.LlamaContext).
 *
 * Genutzte API:
 *   - LlamaContext(id, params)
 *   - LlamaContext.setTokenCallback { word -> ... }
 *   - LlamaContext.completion(config)
 *   - LlamaContext.stopCompletion()
 *   - LlamaContext.getFormattedChat(messages, chatTemplate)
 *   - LlamaContext.release()
 *
 * Wichtig: context == 0L bedeutet fehlgeschlagene Initialisierung → alle Aufrufe blockiert.
 */
class LlamaCppBridge(private val context: Context) {

    /**
     * Set only after a load that yields a nonzero handle, and cleared by release.
     */
    private var llamaContext: LlamaContext? = null

    /* Token-Fluss von einer einzelnen Generierung */
    sealed class TokenEvent {
        /**
         * Carries either one streamed piece or, in the fallback case, the whole answer; a null
         * callback word becomes an empty string.
         */
        data class Token(val word: String) : TokenEvent()
        data class Error(val message: String) : TokenEvent()
        object Done : TokenEvent()
    }

    /**
     * Prompt an Modell schicken, Token-Fluss als Kotlin Flow zurückgeben.
     *
     * Nutzt callbackFlow: setTokenCallback für Token-Streaming +
     * completion Map-Rückgabe als Fallback wenn callbacks=0.
     * Kein Doppelzählen, weil die Map nur genutzt wird, wenn callbacks=0 war
     * (erkennbar am Zähler).
     */
    fun generate(prompt: String): Flow<TokenEvent> = callbackFlow {
        // Each early exit sends one Error and calls close() first, which lets the callbackFlow
        // block end without reaching awaitClose.
        val ctx = llamaContext ?: run {
            trySend(TokenEvent.Error("Kein Kontext geladen"))
            close()
            return@callbackFlow
        }
        if (ctx.context == 0L) {
            trySend(TokenEvent.Error("LlamaContext.context=0"))
            close()
            return@callbackFlow
        }

        /* Streaming-Tokens zählen */
        val callbackCount = AtomicInteger(0)
        // The counter is the only signal that streaming happened; generate reads it later to
        // decide whether the map fallback is used.
        ctx.setTokenCallback { word ->
            callbackCount.incrementAndGet()
            trySend(TokenEvent.Token(word ?: ""))
            Thread.currentThread().name
        }

        try {
            Log.i(TAG, "completion_start: emit_partial_completion=${true} prompt_len=${prompt.length}")
            val config = mapOf(
                "prompt" to prompt,
                "emit_partial_completion" to true,
                "n_predict" to 512,
                "temperature" to 0.8f,
                "top_k" to 40,
                "top_p" to 0.95f,
                "min_p" to 0.05f,
                "penalty_repeat" to 1.1f,
                "penalty_last_n" to 64,
                "seed" to -1,
                "stop" to listOf("<|im_end|>", "<|endoftext|>", "</s>"),
                "ignore_eos" to false,
            )
            /* completion() blockiert, daher auf Dispatchers.IO ausführen. */
            val result = withContext(Dispatchers.IO) { ctx.completion(config) }
            // Read after completion has returned, so it counts the callbacks that ran before then.
            val callbacksSeen = callbackCount.get()
            Log.i(TAG, "completion_returned: callbacks=${callbacksSeen} resultKeys=${result.keys} resultSize=${result.size}")

            // The fallback runs only when zero tokens were streamed, so the text is never sent
            // twice. For example, if "content" is empty and "text" is "Hi", a single Token("Hi")
            // is sent.
            if (callbacksSeen == 0) {
                /* Map-Fallback */
                val mapText = RESULT_TEXT_KEYS
                    .mapNotNull { result[it] as? String }
                    .firstOrNull { it.isNotEmpty() } ?: ""
                Log.i(TAG, "completion_done(map-fallback): finalChars=${mapText.length} text=${mapText.take(50)}")
                if (mapText.isNotEmpty()) {
                    trySend(TokenEvent.Token(mapText))
                } else {
                    Log.w(TAG, "completion_done: weder Streaming noch Map-Text — leere Antwort")
                }
            } else {
                Log.i(TAG, "completion_done(streamed): callbacks=${callbacksSeen}")
            }
            // Done follows both the streamed path and the fallback path, after any fallback token.
            trySend(TokenEvent.Done)
            close()
        } catch (e: Throwable) {
            Log.e(TAG, "generate_error: ${e.javaClass.simpleName}: ${e.message}", e)
            trySend(TokenEvent.Error(e.message ?: "Generierungsfehler"))
            close(e)
        }

        // Runs when the channel closes or the collector cancels. It stops native generation and
        // swaps in a no-op callback, so later words are not sent to a closed channel.
        awaitClose {
            try { ctx.stopCompletion() } catch (e: Throwable) { Log.w(TAG, "stopCompletion: ${e.message}") }
            ctx.setTokenCallback { }
        }
    }

    /**
     * Formatiert Chat-History mit dem ChatML-Template.
     */
    fun getFormattedChat(messages: List<Map<String, String>>): String {
        // Unlike loadModel, this reports a missing or failed context by throwing rather than by
        // returning a Result.
        val ctx = llamaContext ?: throw IllegalStateException("Kein Kontext geladen")
        if (ctx.context == 0L) throw IllegalStateException("LlamaContext.context=0")
        return ctx.getFormattedChat(messages, "chatml")
    }

    /**
     * Lädt ein Modell aus einer Datei.
     *
     * Model-FD: detachFd() übergibt den FD an die native Seite.
     * Mit detachFd() übernimmt rnllama die FD-Ownership.
     */
    fun loadModel(modelFile: File): Result<Unit> {
        return try {
            /* Datei-Validierung */
            if (!modelFile.exists()) return Result.failure(
                IllegalStateException("Modelldatei nicht gefunden: ${modelFile.absolutePath}"))
            if (!modelFile.canRead()) return Result.failure(
                IllegalStateException("Modelldatei nicht lesbar: ${modelFile.absolutePath}"))
            // The limit is 100 × 1024 × 1024 = 104,857,600 bytes; a file of 104,857,599 bytes is
            // rejected.
            if (modelFile.length() < 100L * 1024 * 1024) return Result.failure(
                IllegalStateException("Modelldatei zu klein: ${modelFile.length()} Bytes"))

            Log.i(TAG, "loadModel: ${modelFile.absolutePath} size=${modelFile.length()/1024/1024}MB")
            // The old context is freed before the new one is opened, so a load that fails
            // afterwards leaves no context loaded.
            release()

            /* Model-FD: detachFd() übergibt den FD an rnllama native. */
            val modelFd = ParcelFileDescriptor.open(modelFile, ParcelFileDescriptor.MODE_READ_ONLY).detachFd()
            Log.i(TAG, "loadModel: detachFd()=$modelFd — FD-Ownership an librnllama.so übergeben")

            // The counter lives in the companion object and is shared by every bridge; the
            // pre-increment makes the first id 1.
            val id = ++idCounter

            /* Initialisierungsparameter für LlamaContext */
            val contextParams = mapOf(
                "model" to modelFile.absolutePath, "model_fd" to modelFd,
                "embedding" to false, "n_ctx" to 4096, "n_batch" to 128,
                "n_threads" to 4, "n_gpu_layers" to 0, "use_mlock" to false,
                "use_mmap" to true, "vocab_only" to false,
                "rope_freq_base" to 0.0f, "rope_freq_scale" to 0.0f,
                "lora" to "", "lora_scaled" to 0.0f
            )

            Log.i(TAG, "loadModel: id=$id fd=$modelFd — LlamaContext initialisieren")

            val ctx = LlamaContext(id, contextParams)

            val nativeCtx = ctx.context
            // With a zero handle, the new context is released and the field stays null, so later
            // calls fail their checks.
            if (nativeCtx == 0L) {
                Log.e(TAG, "loadModel: LlamaContext.context=0 — Modell konnte nicht geladen werden")
                try { ctx.release() } catch (_: Throwable) {}
                return Result.failure(IllegalStateException("LlamaContext.context=0"))
            }

            llamaContext = ctx
            Log.i(TAG, "loadModel: OK — nativeCtx=$nativeCtx")
            Result.success(Unit)
        } catch (e: Throwable) {
            Log.e(TAG, "loadModel Fehler: ${e.javaClass.simpleName}: ${e.message}", e)
            Result.failure(RuntimeException("loadModel fehlgeschlagen: ${e.message}", e))
        }
    }

    fun release() {
        // If release throws, the null assignment is skipped and the old reference stays in place.
        try { llamaContext?.release(); llamaContext = null }
        catch (e: Throwable) { Log.w(TAG, "release: ${e.message}") }
    }

    fun stop() {
        // Only interrupts generation; the loaded context remains usable.
        try { llamaContext?.stopCompletion() }
        catch (e: Throwable) { Log.w(TAG, "stop: ${e.message}") }
    }

    companion object {
        private const val TAG = "LlamaCppBridge"
        /**
         * The order of these keys decides which map entry the fallback takes: the first non-empty
         * string wins.
         */
        private val RESULT_TEXT_KEYS = listOf("content", "text", "completion", "generated_text")
        private var idCounter = 0
    }
}
