package relay.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * Stand-in for the emergency relay server that app.relay.RelayClient talks to. It listens on
 * 127.0.0.1 only and keeps the incidents it receives in memory:
 *  - POST /v1/incidents stores the incident and answers {"incident_id","receipt_id","status"}; a
 *    re-send of the same (incident_id, sequence) gets the same receipt;
 *  - GET /v1/incidents/{id}/status answers {"status": "RECEIVED" | "ACKNOWLEDGED"}, 404 if unknown;
 *  - POST /v1/incidents/{id}/ack lets a responder acknowledge the incident.
 * Every request needs "Authorization: Bearer <token>", else 401.
 */
class RelayServer(private val token: String, port: Int = 0) {

    class Stored(val body: JSONObject, val receiptId: String, var status: String)

    val incidents = ConcurrentHashMap<String, Stored>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/v1/incidents") { handle(it) }
        server.start()
    }

    fun stop() = server.stop(0)

    fun acknowledge(incidentId: String): Boolean =
        incidents[incidentId]?.let { it.status = "ACKNOWLEDGED"; true } ?: false

    private fun handle(exchange: HttpExchange) {
        val parts = exchange.requestURI.path.removePrefix("/v1/incidents").trim('/').split('/')
        val post = exchange.requestMethod == "POST"
        val (code, reply) = when {
            exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer")?.trim() != token ->
                401 to JSONObject().put("error", "unauthorized")
            post && parts == listOf("") -> receive(JSONObject(exchange.requestBody.bufferedReader().readText()))
            parts.size == 2 && (parts[1] == "status" && !post || parts[1] == "ack" && post) ->
                incidents[parts[0]]?.let {
                    if (post) acknowledge(parts[0])
                    200 to JSONObject().put("incident_id", parts[0]).put("status", it.status)
                } ?: (404 to JSONObject().put("error", "unknown incident"))
            else -> 404 to JSONObject().put("error", "not found")
        }
        val bytes = reply.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun receive(body: JSONObject): Pair<Int, JSONObject> {
        val id = body.optString("incident_id")
        if (id.isBlank() || body.optString("message").isBlank()) {
            return 400 to JSONObject().put("error", "incident_id and message are required")
        }
        val stored = incidents.compute(id) { _, old ->
            if (old != null && old.body.optInt("sequence") == body.optInt("sequence")) old
            else Stored(body, "rcpt-" + UUID.randomUUID().toString().take(8), old?.status ?: "RECEIVED")
        }!!
        return 200 to JSONObject().put("incident_id", id).put("receipt_id", stored.receiptId).put("status", stored.status)
    }
}

/** Starts the relay replacement: arguments [port] [token]; it runs until the process is stopped. */
fun main(args: Array<String>) {
    val server = RelayServer(args.getOrElse(1) { "" }, args.getOrElse(0) { "8787" }.toInt())
    println("Relay replacement listening at ${server.url}")
}
