package app.download

import java.io.File

/** One step of a model download, handed to the collector: progress, status, completion or failure. */
abstract class DownloadEvent

class DownloadStatus(@JvmField val message: String) : DownloadEvent()

class CompletedEvent(@JvmField val file: File) : DownloadEvent()

class DownloadFailure(@JvmField val message: String, @JvmField val cause: Throwable? = null) : DownloadEvent()
