package app.chat

import android.content.Context
import android.net.NetworkCapabilities
import android.os.BatteryManager
import androidx.compose.runtime.MutableState
import androidx.sqlite.SQLiteConnection
import app.network.NetworkMonitor

// kind selects which of the two tasks this holder runs.
class SystemProbe(
    private val kind: Int,
    private val scope: Any?,
    private val payload: Any?,
) {

    /**
     * Each kind casts scope and payload to its own types, so a mismatched pair throws
     * ClassCastException. Both kinds return Unit.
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
            else -> {
                val store = scope as NetworkMonitor
                val networkMonitor = store.networkState
                val networkType = NetworkMonitor.networkTypeOf(payload as NetworkCapabilities)
                networkMonitor.value = networkType
                Unit
            }
        }
    }
}
