package app.chat

import android.content.Context
import android.net.NetworkCapabilities
import android.os.BatteryManager
import androidx.compose.runtime.MutableState
import androidx.room.coroutines.RawConnectionAccessor
import androidx.sqlite.SQLiteConnection
import app.network.SystemIdInfoStore

// kind selects which of the four tasks this holder runs.
class SystemProbe(
    private val kind: Int,
    private val scope: Any?,
    private val payload: Any?,
) {

    /**
     * Each kind casts scope and payload to its own types, so a mismatched pair throws
     * ClassCastException. Kinds 0 and else return Unit, and kinds 1 and 2 return what their
     * callback returns.
     */
    suspend fun run(): Any? {
        return when (kind) {
            0 -> {
                val state = payload as MutableState<Int>
                val ctx = scope as Context
                val bm = ctx.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                // Stores the battery charge level reported by BatteryManager.
                state.value = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
                Unit
            }
            1 -> {
                val conn = scope as RawConnectionAccessor
                conn.rawConnection
                val dao = (payload as androidx.room.b_2).c as () -> Any?
                dao()
            }
            2 -> {
                val conn = scope as RawConnectionAccessor
                val connection = conn.rawConnection
                // The callback gets the raw SQLite connection taken from scope.
                val work = payload as (SQLiteConnection) -> Any?
                work(connection)
            }
            else -> {
                val store = scope as SystemIdInfoStore
                val networkMonitor = store.networkState
                val networkType = SystemIdInfoStore.networkTypeOf(payload as NetworkCapabilities)
                networkMonitor.value = networkType
                Unit
            }
        }
    }
}
