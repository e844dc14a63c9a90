/*
 * Listens for networks that offer validated internet access and, whenever one becomes available,
 * schedules an upload job for every incident the repository reports as active. start registers a
 * single NetworkCallback and stop unregisters it. The stored callback doubles as the registered
 * flag, so start is a no-op until stop has cleared it. triggerOutbox reads the repository on a
 * background coroutine and passes each incident to EmergencyUploadWorker.enqueue, whose unique
 * work name stops repeated triggers from duplicating jobs. isConnected is a separate, synchronous
 * check of the default network.
 */
package de.garlavio.emergency.worker

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import de.garlavio.emergency.outbox.EmergencyIncidentRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

private const val TAG = "ODY_CONNECTIVITY"

/**
 * Überwacht Netzwerkänderungen via ConnectivityManager.
 *
 * Kein Polling.
 * Bei jedem verfügbaren Netzwerk (INTERNET + VALIDATED) → Uploads für aktive Incidents einplanen.
 */
class EmergencyConnectivityWatcher(private val context: Context) {

    /**
     * SupervisorJob stops one failed launch from cancelling the scope, so later triggers still
     * run. Dispatchers.IO keeps the repository read off the callback thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
            as ConnectivityManager

    /**
     * Set in start and cleared in stop. start returns early while it is set, which prevents a
     * second registration.
     */
    private var callback: ConnectivityManager.NetworkCallback? = null

    fun start() {
        if (callback != null) return

        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            .build()

        callback = object : ConnectivityManager.NetworkCallback() {
            // Fires for each matching network that becomes available, so switching from Wi-Fi to
            // mobile triggers the outbox again. The resulting duplicates are absorbed by the
            // unique upload work names.
            override fun onAvailable(network: Network) {
                triggerOutbox()
            }

            override fun onLost(network: Network) {
            }
        }

        try {
            connectivityManager.registerNetworkCallback(request, callback!!)
            Log.i(TAG, "start: Netzwerküberwachung aktiv")
        } catch (e: Exception) {
            Log.e(TAG, "start: Registrierung fehlgeschlagen", e)
        }
    }

    fun stop() {
        callback?.let {
            try {
                connectivityManager.unregisterNetworkCallback(it)
            } catch (_: Exception) {}
            callback = null
        }
    }

    /** Prüft sofort ob Netzwerk verfügbar ist. */
    fun isConnected(): Boolean {
        return try {
            // Only the default network is checked, whereas the callback reacts to any matching
            // network.
            val active = connectivityManager.activeNetwork ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(active) ?: return false
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } catch (_: Exception) {
            false
        }
    }

    fun triggerOutbox() {
        scope.launch {
            try {
                val active = EmergencyIncidentRepository(context).getActiveIncidents()
                if (active.isEmpty()) return@launch

                Log.i(TAG, "triggerOutbox: ${active.size} aktive Incident(s) gefunden")
                active.forEach { incident ->
                    EmergencyUploadWorker.enqueue(context, incident.incidentId)
                }
            } catch (e: Exception) {
                Log.e(TAG, "triggerOutbox: Fehler", e)
            }
        }
    }
}
