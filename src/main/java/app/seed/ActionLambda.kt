package app.seed

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.sqlite.SQLiteConnection as SqlConnection
import app.download.ModelLocator as ProvisioningModel
import app.download.StateLambda as ProvisioningContent
import app.conversation.ChatMessage as Record
import app.conversation.ConversationStore as RecordDao
import de.garlavio.app.provisioning.ProvisioningActivity

// One callback class shared by several call sites; kind selects the body.
@Suppress("UNCHECKED_CAST")
class ActionLambda(val kind: Int, val arg1: Any?, val arg2: Any?) :
    Function1<Any?, Any?> {
    /**
     * The type of p1 depends on kind: SqlConnection for 0 and 7, String for 6, Uri for the last
     * branch. A mismatch throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val runner = arg1 as TransactionRunner
                val list = arg2 as List<*>
                val connection = p1 as SqlConnection
                // The whole list is inserted through the runner's shared helper on the given
                // connection.
                runner.helper.insert(connection, list)
                return Unit
            }
            6 -> {
                val flagState = arg1 as MutableState<Boolean>
                val textState = arg2 as MutableState<String>
                val chunk = p1 as String
                // A blank chunk is still appended but leaves the flag unchanged.
                if (!chunk.isBlank()) {
                    flagState.value = false
                }
                // Chunks accumulate, so the text grows with each streamed piece.
                textState.value = textState.value + chunk
                return Unit
            }
            7 -> {
                val dao = arg1 as RecordDao
                val record = arg2 as Record
                val connection = p1 as SqlConnection
                dao.cache.insert(connection, record)
                return Unit
            }
            else -> {
                val activity = arg1 as ProvisioningActivity
                val model = arg2 as ProvisioningModel
                // A cancelled picker delivers null; the choice screen then stays.
                val uri = p1 as? Uri ?: return Unit
                val stable = ProvisioningActivity.stable
                // The content is replaced every time a Uri arrives.
                activity.setContent {
                    composableLambdaInstance(1193852417, true, ProvisioningContent(uri, model, activity, 0)).invoke(currentComposer, 0)
                }
                return Unit
            }
        }
    }
}
