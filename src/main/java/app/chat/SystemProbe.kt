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
    private val target: Any?,
    private val payload: Any?,
) {

    /**
     * Each kind casts target and payload to its own types, so a mismatched pair throws
     * ClassCastException. Both kinds return Unit.
     */
    suspend fun run(): Any? {
        return when (kind) {
            0 -> {
                val state = payload as MutableState<Int>
                val context = target as Context
                val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                // Stores the battery charge level reported by BatteryManager.
                state.value = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
                Unit
            }
            else -> {
                val store = target as NetworkMonitor
                val networkState = store.networkState
                val networkType = NetworkMonitor.networkTypeOf(payload as NetworkCapabilities)
                networkState.value = networkType
                Unit
            }
        }
    }
}
