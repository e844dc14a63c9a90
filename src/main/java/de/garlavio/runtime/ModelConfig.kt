/*
 * Holds the file location, identifier and tuning values used to configure one loaded model.
 */
package de.garlavio.runtime

data class ModelConfig(
    val modelPath: String,
    val modelId: String,
    val contextLength: Int = 4096,
    val temperature: Float = 0.6f,
    val topP: Float = 0.9f,
    val nThreads: Int = 0,
    val nGpuLayers: Int = 0,
)
