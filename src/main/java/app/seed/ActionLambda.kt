package app.seed

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.sqlite.SQLiteConnection
import app.download.ModelLocator
import app.download.StateLambda
import app.conversation.ChatMessage
import app.conversation.ConversationStore
import de.garlavio.app.provisioning.ProvisioningActivity

// One callback class shared by several call sites; kind selects the body.
@Suppress("UNCHECKED_CAST")
class ActionLambda(val kind: Int, val arg1: Any?, val arg2: Any?) :
    Function1<Any?, Any?> {
    /**
     * The type of p1 depends on kind: SQLiteConnection for 0 and 7, String for 6, Uri for the last
     * branch. A mismatch throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val runner = arg1 as TransactionRunner
                val list = arg2 as List<*>
                val connection = p1 as SQLiteConnection
                // The whole list is inserted through the runner's shared insertAdapter on the given
                // connection.
                runner.insertAdapter.insert(connection, list)
                return Unit
            }
            6 -> {
                val loadingState = arg1 as MutableState<Boolean>
                val textState = arg2 as MutableState<String>
                val chunk = p1 as String
                // A blank chunk is still appended but leaves the flag unchanged.
                if (!chunk.isBlank()) {
                    loadingState.value = false
                }
                // Chunks accumulate, so the text grows with each streamed piece.
                textState.value = textState.value + chunk
                return Unit
            }
            7 -> {
                val store = arg1 as ConversationStore
                val message = arg2 as ChatMessage
                val connection = p1 as SQLiteConnection
                store.insertAdapter.insert(connection, message)
                return Unit
            }
            else -> {
                val activity = arg1 as ProvisioningActivity
                val locator = arg2 as ModelLocator
                // A cancelled picker delivers null; the choice screen then stays.
                val uri = p1 as? Uri ?: return Unit
                // The content is replaced every time a Uri arrives.
                activity.setContent {
                    composableLambdaInstance(1193852417, true, StateLambda(uri, locator, activity, 0)).invoke(currentComposer, 0)
                }
                return Unit
            }
        }
    }
}
