package app.chat

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.conversation.AddAnswerTask
import app.conversation.AddMessageTask
import app.assistant.AssistantEngine
import app.conversation.ChatMessage
import app.conversation.ChatMessagesViewModel
import app.download.ModelLocator
import app.download.StateLambda
import app.download.showValidationError
import app.seed.ActionLambda
import de.garlavio.guards.GuardAlert
import de.garlavio.runtime.GenerationRequest
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Sends a user message: runs the guard check off the main thread, generates
 * the response, saves a non-blank result, then clears the streamed text.
 */
internal data class SendMessageCoroutine constructor(
    private val prompt: String,
    private val engine: AssistantEngine,
    private val generating: MutableState<Boolean>,
    private val pendingAlert: MutableState<GuardAlert?>,
    private val chatViewModel: ChatMessagesViewModel,
    private val chatMessages: State<List<ChatMessage>>,
    private val draft: MutableState<String>,
    private val toolEvents: MutableState<List<ToolEvent>>,
    private val toolStatus: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
            // The guard check runs on Dispatchers.Default. A non-null alert ends the send before
            // any history is built or generation starts.
            val alert = withContext(Dispatchers.Default, GuardCheckRunner(prompt))
            if (alert != null) {
                generating.value = false
                pendingAlert.value = alert
                // GlobalScope is used so recording the alert is not cancelled along with the
                // caller's scope.
                GlobalScope.launch(block = AddMessageTask(chatViewModel, alert, 8))
                return
            }
            // Build history from current persisted chatMessages
            val history = chatMessages.value.map { it.role to it.content }
            val request = GenerationRequest(prompt, null, history)
            engine.generate(
                request,
                { ActionLambda(6, generating, draft).invoke(it) },
                { name, result -> StateLambda(engine, toolEvents, toolStatus, 2).invoke(name, result) }
            )
            val answer = draft.value.trim()
            generating.value = false
            if (answer.isNotBlank()) {
                // The last tool event's toolName is saved with the message. It is null when
                // toolEvents is empty.
                val lastToolName = toolEvents.value.lastOrNull()?.toolName
                GlobalScope.launch(block = AddAnswerTask(chatViewModel, answer, lastToolName, 10))
            }
            // draft is cleared whether or not a message was saved. The alert path returns
            // earlier and leaves it untouched.
            draft.value = ""
        }
}

    /**
     * Copies a picked [Uri] to internal storage with a .part temp file,
     * validates magic bytes (GGUF) and minimum size, then renames to final.
     *
     * Flow:
     * 1. Copy source → files/models/<name>.part
     * 2. Check size >= 100 MiB → else delete, validation error
     * 3. Check magic bytes "GGUF" → else delete, validation error
     * 4. Rename .part → <name>
     * 5. Pass the final file to the completion callback on the main dispatcher
     */
    suspend fun importModel(
        uri: Uri,
        context: Context,
        isError: MutableState<Boolean>,
        status: MutableState<String>,
        onComplete: (File) -> Unit
    ) {
        try {
            val fileName = uri.lastPathSegment
                ?.substringAfterLast("/")
                ?.substringAfterLast("%2F")
                ?.takeIf { it.isNotBlank() } ?: "imported_model.gguf"
            val modelsDir = File(context.filesDir, "models").also { it.mkdirs() }
            // Writing to .part first means an existing finalFile is only replaced after both
            // checks pass.
            val partFile = File(modelsDir, fileName + ".part")
            val finalFile = File(modelsDir, fileName)

            // Remove a stale .part file
            if (partFile.exists()) partFile.delete()

            // Step 1: Copy source → .part
            context.contentResolver.openInputStream(uri)?.use { input ->
                partFile.outputStream().buffered(65536).use { output ->
                    input.copyTo(output, 65536)
                    output.flush()
                }
            } ?: throw Exception("Datei konnte nicht geöffnet werden")

            // Step 2: Validate size
            if (partFile.length() < 104857600L) {
                partFile.delete()
                withContext(Dispatchers.Main) { showValidationError(0, isError, status) }; return
            }

            // Step 3: Validate magic bytes GGUF (open separate stream)
            val magic = partFile.inputStream().use { ModelLocator.readHeader(it) }
            // The size is checked first, so a file under the threshold is never opened for this
            // read.
            if (!magic.contentEquals(ModelLocator.GGUF_MAGIC)) {
                partFile.delete()
                withContext(Dispatchers.Main) { showValidationError(1, isError, status) }; return
            }

            // Step 4: Rename .part → final file
            if (finalFile.exists()) finalFile.delete()
            partFile.renameTo(finalFile)

            // Step 5: Notify completion
            withContext(Dispatchers.Main, ImportTask(onComplete, finalFile, status as MutableState<Any?>))

        } catch (e: Exception) {
            // Any failure, including an unopenable stream, is reported on Main through the same
            // status state.
            withContext(Dispatchers.Main, ImportTask(e, isError as MutableState<Any?>, status, 3))
        }
        }
