package app.relay

import android.content.Context
import de.garlavio.emergency.model.EmergencyIncident
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONException
import org.json.JSONObject

/**
 * HTTP client of the emergency relay. The relay's base URL is the system property ody.relay.url
 * (for example http://127.0.0.1:8787) and its bearer token ody.relay.token; without a URL every
 * send ends as a RetryableError.
 */
class RelayClient(context: Context) {

    sealed class RelayResult {
        data class Success(val receiptId: String) : RelayResult()
        data class AuthError(val httpStatus: Int) : RelayResult()
        data class RetryableError(val httpStatus: Int?, val cause: String?) : RelayResult()
        data class InvalidReceipt(val reason: String) : RelayResult()
    }

    /** POST /v1/incidents; 401/403 is an AuthError, any other non-2xx or I/O failure retryable. */
    fun sendIncident(
        incident: EmergencyIncident,
        decryptedMessage: String,
        locationJson: String?,
        batteryPercent: Int?
    ): RelayResult {
        val body = JSONObject()
            .put("incident_id", incident.incidentId)
            .put("sequence", incident.latestSequence)
            .put("created_at", incident.createdAt.toString())
            .put("category", incident.category.relayId)
            .put("urgency", incident.urgency.name)
            .put("message", decryptedMessage)
            .put("location", locationJson?.let { JSONObject(it) })
            .put("battery_percent", batteryPercent)
        return try {
            val conn = open("/v1/incidents", "POST")
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json")
            conn.outputStream.use { it.write(body.toString().toByteArray()) }
            val code = conn.responseCode
            when (code) {
                401, 403 -> RelayResult.AuthError(code)
                !in 200..299 -> RelayResult.RetryableError(code, conn.responseMessage)
                else -> {
                    val receiptId = JSONObject(conn.inputStream.bufferedReader().readText()).optString("receipt_id")
                    if (receiptId.isBlank()) RelayResult.InvalidReceipt("receipt_id fehlt") else RelayResult.Success(receiptId)
                }
            }
        } catch (e: IOException) {
            RelayResult.RetryableError(null, e.toString())
        } catch (e: JSONException) {
            RelayResult.InvalidReceipt("Antwort ist kein JSON: ${e.message}")
        }
    }

    /** GET /v1/incidents/{id}/status: the relay's status word, null on an error or unknown id. */
    fun pollStatus(incidentId: String): String? = try {
        val conn = open("/v1/incidents/$incidentId/status", "GET")
        if (conn.responseCode == 200) JSONObject(conn.inputStream.bufferedReader().readText()).optString("status") else null
    } catch (e: Exception) {
        null
    }

    private fun open(path: String, method: String): HttpURLConnection =
        (URL(System.getProperty("ody.relay.url", "") + path).openConnection() as HttpURLConnection).apply {
            requestMethod = method
            connectTimeout = 15_000
            readTimeout = 15_000
            setRequestProperty("Authorization", "Bearer " + System.getProperty("ody.relay.token", ""))
        }
}
