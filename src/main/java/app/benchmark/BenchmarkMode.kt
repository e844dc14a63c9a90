package app.benchmark

/** Whether a benchmark run had the engine's tools or answered without them. */
enum class BenchmarkMode { WITHOUT_TOOL, WITH_TOOL }
