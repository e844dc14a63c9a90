/*
 * Lists the lifecycle states of a model runtime, from download through generation, failure and
 * unloading.
 */
package de.garlavio.runtime

enum class RuntimeState {
    NO_MODEL,
    DOWNLOADING,
    VALIDATING,
    LOADING,
    READY,
    GENERATING,
    MODEL_LOAD_FAILED,
    UNLOADED,
    ERROR,
}
