/*
 * One class serves as two tools, chosen by mode: mode 0 reports device context (battery, network,
 * time and OS version) and any other mode reports the last known location. name, getVersion,
 * description, timeoutMs and execute all branch on the same mode, so one instance always acts as
 * one tool. execute builds a JSONObject and a one-line summary and wraps them in ToolSuccess. A
 * missing permission, a missing fix and a SecurityException are also returned as ToolSuccess, with
 * the outcome in a status field. Other exceptions become ToolFailure.
 */
package app.seed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Build
import android.util.Log
import app.tool.Tool
import app.tool.ToolCallContext
import app.tool.ToolResult
import app.tool.ToolFailure
import app.tool.ToolSuccess
import androidx.core.content.ContextCompat
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DeviceLocationTool(val mode: Int) : Tool {

    companion object {
        // Last known location of an enabled provider, or null on any failure.
        @SuppressLint("MissingPermission")
        @JvmStatic
        fun lastKnown(lm: LocationManager, provider: String): Location? = try {
            if (lm.isProviderEnabled(provider)) lm.getLastKnownLocation(provider) else null
        } catch (e: Exception) {
            e.message
            null
        }
    }

    /**
     * These strings match the tool names passed to ToolSuccess and ToolFailure in the matching
     * branch of execute.
     */
    override val name: String get() {
        return when (mode) {
            0 -> "get_device_context"
            else -> "get_location"
        }
    }

    override fun getVersion(): String {
        return when (mode) {
            0 -> "1.0"
            else -> "2.0"
        }
    }

    override fun description(): String {
        return when (mode) {
            0 -> "Gibt aktuellen Geräte" + "status zurück: Akkustand, Netzwerkstatus, Uhrzeit und Zeitzone. Kein Standort."
            else -> "Gibt Standort zurück. Drei Zustände: permission_missing / location_unavailable / location_available."
        }
    }

    /**
     * The budget is in milliseconds, and the location mode gets one second more than the
     * device-context mode.
     */
    override fun timeoutMs(): Long {
        return when (mode) {
            0 -> 2000L
            else -> 3000L
        }
    }

    override suspend fun execute(
        args: JSONObject,
        context: ToolCallContext
    ): ToolResult = when (mode) {
        0 -> {
            try {
                val ctx = context.context
                val response = JSONObject()
                // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast
                // returns its last Intent without subscribing. A null Intent leaves level and
                // scale at -1.
                val batteryIntent = ctx.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                val level  = batteryIntent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
                val scale  = batteryIntent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
                // Integer percent, for example level 37 of scale 50 gives 37*100/50 = 74. A
                // negative level or a nonpositive scale gives -1, which the status line then
                // prints as -1%.
                val batPct = if (level >= 0 && scale > 0) (level * 100 / scale) else -1
                // Any nonzero plug source counts as charging, and a missing Intent counts as not
                // charging.
                val plugged = (batteryIntent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0
                response.put("battery_percent", batPct)
                response.put("charging", plugged)
                val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // Null capabilities make all three flags below false through the == true checks.
                val nc    = cm.getNetworkCapabilities(cm.activeNetwork)
                val isOnline = nc?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
                val isWifi   = nc?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
                val isCell   = nc?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
                response.put("has_network", isOnline)
                // Wi-Fi wins when both transports are reported. Other transports report "NONE"
                // even when has_network is true.
                response.put("network_type", when { isWifi -> "WIFI"; isCell -> "CELLULAR"; else -> "NONE" })
                // The time uses the default locale and time zone. The status line formats a second
                // Date, so it can differ slightly from time_iso.
                val timeFmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                // Locale.ROOT keeps the digits ASCII, but the value is local time in the default
                // zone with no offset. The timezone key names that zone.
                response.put("time_iso", SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(Date()))
                response.put("timezone", java.util.TimeZone.getDefault().id)
                response.put("android_version", Build.VERSION.RELEASE)
                response.put("sdk_int", Build.VERSION.SDK_INT)
                val statusLine = "Akku: ${batPct}% (${if (plugged) "lädt" else "Batterie"}), " +
                        "Netz: ${if (isOnline) "online" else "offline"}, " +
                        "Zeit: ${timeFmt.format(Date())}"
                Log.i("DeviceContextTool", "execute OK: $statusLine")
                ToolSuccess("get_device_context", response, statusLine)
            } catch (e: Exception) {
                Log.e("DeviceContextTool", "execute FAILED", e)
                ToolFailure("get_device_context", e.message ?: "Unbekannter Fehler")
            }
        }
        else -> {
            val ctx = context.context
            // Either fine or coarse permission is enough to continue. Only when both are missing
            // is permission_missing returned, with can_request true, unlike the SecurityException
            // path below.
            val fineGranted = ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            val coarseGranted = ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
            if (!fineGranted && !coarseGranted) {
                Log.w("LocationTool", "execute: permission_missing")
                val response = JSONObject()
                response.put("status", "permission_missing")
                response.put("message", "Standortberechtigung wurde nicht erteilt. Der Nutzer muss die Berechtigung in den App-Einstellungen aktivieren.")
                response.put("can_request", true)
                // This is a ToolSuccess, not a ToolFailure, so the caller reads the outcome from
                // the status field.
                ToolSuccess("get_location", response, "Standortberechtigung fehlt — Nutzer muss Berechtigung erteilen.")
            } else {
                try {
                    val lm         = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    // These flags are read once for the response, and lastKnown checks each
                    // provider's enabled state again before querying it.
                    val gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    val netEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    // Providers are tried in the order GPS, network, passive. The first non-null
                    // fix wins, even when a later provider holds a newer one.
                    val location = lastKnown(lm, LocationManager.GPS_PROVIDER)
                        ?: lastKnown(lm, LocationManager.NETWORK_PROVIDER)
                        ?: lastKnown(lm, LocationManager.PASSIVE_PROVIDER)
                    if (location == null) {
                        Log.w("LocationTool", "execute: location_unavailable (gps=$gpsEnabled, network=$netEnabled)")
                        val response = JSONObject()
                        response.put("status", "location_unavailable")
                        response.put("gps_enabled", gpsEnabled)
                        response.put("network_location_enabled", netEnabled)
                        // The else case covers every state with GPS on, whether or not network
                        // location is on.
                        response.put("message", when {
                            !gpsEnabled && !netEnabled -> "GPS und Netzwerk-Standort sind beide deaktiviert. Bitte GPS in den Systemeinstellungen aktivieren."
                            !gpsEnabled -> "GPS ist deaktiviert. Für präzise Standortbestimmung bitte GPS aktivieren. Netzwerk-Standort ist aktiv, aber kein letzter Standort gespeichert."
                            else -> "GPS ist aktiv, aber kein letzter bekannter Standort gespeichert. Bitte kurz im Freien warten bis ein GPS-Fix vorliegt."
                        })
                        val reason = "Kein Standort verfügbar (GPS: $gpsEnabled, Netz: $netEnabled)."
                        ToolSuccess("get_location", response, reason)
                    } else {
                        // Age is the current wall-clock time minus the fix time. A fix stamped in
                        // the future gives a negative age, which counts as fresh and is labelled
                        // aktuell.
                        val ageMs      = System.currentTimeMillis() - location.time
                        val ageSec     = ageMs / 1000
                        val isFresh    = ageMs < 10 * 60 * 1000  // < 10 Minuten
                        // When the fix lacks accuracy or altitude, the matching key is left out of
                        // the response instead of being written as null.
                        val accuracyM  = if (location.hasAccuracy()) location.accuracy else null
                        val altitude   = if (location.hasAltitude()) location.altitude else null
                        val response   = JSONObject()
                        response.put("status", "location_available")
                        response.put("latitude",  location.latitude)
                        response.put("longitude", location.longitude)
                        if (altitude  != null) response.put("altitude_m", altitude)
                        if (accuracyM != null) response.put("accuracy_m", accuracyM.toDouble())
                        // The unknown fallback applies only in the JSON. The status line prints
                        // the raw provider value.
                        response.put("provider", location.provider ?: "unknown")
                        response.put("age_seconds", ageSec)
                        response.put("is_fresh", isFresh)
                        // The timestamp is the fix time in the default locale and zone, unlike
                        // time_iso in mode 0, which uses Locale.ROOT.
                        val timeFmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        response.put("timestamp", timeFmt.format(Date(location.time)))
                        response.put("gps_enabled", gpsEnabled)
                        response.put("network_location_enabled", netEnabled)
                        // Under a minute is labelled aktuell, under an hour is given in whole
                        // minutes, and anything older in whole hours. For example, ageMs 150000
                        // gives ageSec 150 and 2 min alt, and 7200000 gives 2 h alt.
                        val ageLabel = when {
                            ageMs < 60_000             -> "aktuell"
                            ageMs < 60 * 60_000        -> "${ageSec / 60} min alt"
                            else                       -> "${ageSec / 3600} h alt"
                        }
                        val accLabel = if (accuracyM != null) "±${accuracyM.toInt()}m" else "unbekannte Genauigkeit"
                        // String.format uses the default locale, so the coordinates may print with
                        // a comma as the decimal separator.
                        val statusLine = String.format(
                            "Standort: %.5f, %.5f ($accLabel, $ageLabel, ${location.provider})",
                            location.latitude, location.longitude
                        )
                        Log.i("LocationTool", "execute OK: $statusLine")
                        ToolSuccess("get_location", response, statusLine)
                    }
                } catch (e: SecurityException) {
                    Log.e("LocationTool", "execute SecurityException", e)
                    val response = JSONObject()
                    response.put("status", "permission_missing")
                    response.put("message", "Sicherheitsfehler: ${e.message}")
                    response.put("can_request", false)
                    ToolSuccess("get_location", response, "Sicherheitsfehler beim Standortzugriff.")
                } catch (e: Exception) {
                    Log.e("LocationTool", "execute FAILED", e)
                    ToolFailure("get_location", e.message ?: "Unbekannter Fehler")
                }
            }
        }
    }
}
