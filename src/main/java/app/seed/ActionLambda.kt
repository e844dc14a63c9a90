package app.seed

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.room.a1_2
import app.db.sqlite.SqlConnection
import app.dispatch.HandlerDispatcher
import app.download.ModelLocator as ProvisioningModel
import app.download.StateLambda as ProvisioningContent
import app.record.Record
import app.record.RecordDao
import de.garlavio.app.provisioning.ProvisioningActivity
import de.garlavio.emergency.db.EmergencyAttemptDao_Impl
import de.garlavio.emergency.db.EmergencyIncidentDao_Impl
import java.time.Instant
import kotlin.jvm.internal.Ref
import kotlin.sequences.`SequencesKt___SequencesKt$minus$1`

// One callback class shared by several call sites; kind selects the body.
@Suppress("UNCHECKED_CAST")
class ActionLambda(val kind: Int, val arg1: Any?, val arg2: Any?) :
    Function1<Any?, Any?> {
    /**
     * The type of p1 depends on kind: SqlConnection for 0–3 and 7, String for 6, Uri for the last
     * branch. A mismatch throws ClassCastException. Kind 4 ignores p1.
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
            1 -> {
                return EmergencyAttemptDao_Impl.executeWithKey(arg1 as String, arg2 as EmergencyAttemptDao_Impl, p1 as SqlConnection)
            }
            2 -> {
                return EmergencyIncidentDao_Impl.executeWithInstant(arg1 as EmergencyIncidentDao_Impl, arg2 as Instant, p1 as SqlConnection)
            }
            3 -> {
                return EmergencyIncidentDao_Impl.executeWithKey(arg1 as String, arg2 as EmergencyIncidentDao_Impl, p1 as SqlConnection)
            }
            4 -> {
                val dispatcher = arg1 as HandlerDispatcher
                val runnable = arg2 as a1_2
                // Removing a runnable that was never posted has no effect.
                dispatcher.handler.removeCallbacks(runnable)
                return Unit
            }
            5 -> {
                return `SequencesKt___SequencesKt$minus$1`.a(arg1 as Ref.BooleanRef, arg2, p1)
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
                dao.insertAdapter.insert(connection, record)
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
