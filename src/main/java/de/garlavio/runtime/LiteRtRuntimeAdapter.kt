/*
 * Implements LocalModelRuntime with simulated generation: initialize stores the config and model
 * path, stream emits a fixed token list as TokenEvents, stop raises a flag that the stream loop
 * checks between tokens, and status and unload read or clear the same mutable fields.
 */
package de.garlavio.runtime

import android.content.Context
import android.os.BatteryManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * LiteRT runtime adapter. Token generation is currently simulated.
 */
class LiteRtRuntimeAdapter(
    private val context: Context
) : LocalModelRuntime {

    /**
     * Set by initialize and cleared by unload; status reads modelId and temperature from it, with
     * temperature falling back to 0.0f when it is null.
     */
    private var currentConfig: LocalModelRuntime.ModelConfig? = null
    /**
     * Holds the model path; status reports the runtime as loaded exactly when this is non-null.
     */
    private var loadedModel: Any? = null
    private var isStreaming = false
    /**
     * Raised by stop and checked before each send; stream resets it at its start, so a stop that
     * comes before collection begins has no effect.
     */
    private var cancelFlag = false

    // RAM measurement is not implemented yet; always reports 0.
    private fun getRamUsage(): Long {
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        return 0L 
    }

    override suspend fun initialize(config: LocalModelRuntime.ModelConfig): LocalModelRuntime.InitResult {
        val startTime = System.currentTimeMillis()

        return try {
            val initialRam = getRamUsage()
            currentConfig = config
            val latency = System.currentTimeMillis() - startTime
            val ramDelta = getRamUsage() - initialRam
            loadedModel = config.modelPath
            LocalModelRuntime.InitResult(
                success = true,
                modelLoaded = config.modelId,
                latencyMs = latency,
                ramDeltaBytes = ramDelta
            )
        } catch (e: Exception) {
            // A failure still reports the requested modelId, with zero latency and zero RAM delta.
            LocalModelRuntime.InitResult(
                success = false,
                modelLoaded = config.modelId,
                latencyMs = 0,
                ramDeltaBytes = 0,
                errorMessage = e.message
            )
        }
    }

    /**
     * channelFlow is cold, so this body and its flag resets run again for each collector.
     */
    override fun stream(request: LocalModelRuntime.GenerationRequest): Flow<LocalModelRuntime.TokenEvent> = channelFlow {
        isStreaming = true
        cancelFlag = false
        
        try {
            val response = "Simulierte Antwort"
            // "[END]" starts with "[", so it gets isToolCall=true as well as isFinalized=true; the
            // response token gets both as false.
            val tokens = listOf(response, "[END]")
            
            for (token in tokens) {
                if (cancelFlag) break
                send(LocalModelRuntime.TokenEvent(
                    token = token,
                    isToolCall = token.startsWith("["),
                    isFinalized = token == "[END]"
                ))
            }
        } catch (e: Exception) {
            // An exception is sent to the collector as an error token instead of being rethrown.
            send(LocalModelRuntime.TokenEvent(token = "[ERROR: ${e.message}]"))
        } finally {
            // This runs whether the loop finished, broke on cancel or threw, so the next stream
            // starts with cleared flags.
            isStreaming = false
            cancelFlag = false
        }
    }

    override suspend fun stop() {
        cancelFlag = true
        isStreaming = false
    }

    override fun status(): LocalModelRuntime.RuntimeStatus {
        return LocalModelRuntime.RuntimeStatus(
            isLoaded = loadedModel != null,
            modelId = currentConfig?.modelId,
            isStreaming = isStreaming,
            ramUsedBytes = getRamUsage(),
            temperature = currentConfig?.temperature ?: 0.0f
        )
    }

    override suspend fun unload() {
        loadedModel = null
        currentConfig = null
        isStreaming = false
        cancelFlag = false
    }
}
