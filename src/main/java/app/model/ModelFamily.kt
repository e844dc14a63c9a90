package app.model

/** Model family told by the file name; only QWEN3 knows the /no_think switch. */
enum class ModelFamily { QWEN3, MINISTRAL, LFM, UNKNOWN }
