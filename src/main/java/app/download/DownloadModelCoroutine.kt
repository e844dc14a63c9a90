/*
 * Downloads a model file over HTTP into a temporary .part file next to the final file, following
 * redirects by hand. Each stage is reported to the caller's FlowCollector as a DownloadEvent.
 * Progress is emitted after every chunk is read. Once the stream is closed, the file must pass a
 * minimum-size check and a header comparison before it is renamed to its final name. Exceptions
 * are caught and turned into one DownloadFailure with the partial file removed.
 */
package app.download

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Führt den Qwen-Download durch und liefert Status/Progress/Completed/Failure
 * über den Collector.
 */
suspend fun ModelLocator.downloadModel(collector: FlowCollector<DownloadEvent>) {
    val finalFile = File(getModelsDir(), "Qwen3-1.7B-Q4_K_M.gguf")
    val partFile = File(getModelsDir(), "Qwen3-1.7B-Q4_K_M.gguf.part")

    // A leftover partial file is deleted so every run starts from zero bytes, and nothing is
    // resumed.
    if (partFile.exists()) partFile.delete()

    try {
        // Weiterleitungen manuell folgen (höchstens 10, Abbruch bei fehlendem Location-Header)
        var conn: HttpURLConnection? = null
        // The source is a setting: the system property ody.model.url, by default the public host.
        var url = System.getProperty("ody.model.url", "https://huggingface.co/unsloth/Qwen3-1.7B-GGUF/resolve/main/Qwen3-1.7B-Q4_K_M.gguf")
        var redirectCount = 0
        while (redirectCount < 10) {
            val attempt = URL(url).openConnection() as HttpURLConnection
            attempt.instanceFollowRedirects = false
            attempt.connectTimeout = 15_000
            attempt.readTimeout = 60_000
            attempt.setRequestProperty("User-Agent", "ODY/0.2 (Android)")
            attempt.connect()
            val code = attempt.responseCode
            // Only 301 to 308 count as redirects. Any other code ends the loop and that connection
            // is kept, so an error status surfaces later as an exception when its input stream is
            // read.
            if (code !in 301..308) {
                conn = attempt
                break
            }
            val location = attempt.getHeaderField("Location")
            attempt.disconnect()
            if (location.isNullOrBlank()) break
            url = location
            redirectCount++
        }

        // conn is still null when ten redirects were followed or a redirect had no Location, and
        // the exception thrown here reaches the catch block below.
        val connection = conn ?: throw Exception("Zu viele Redirects oder keine Verbindung")
        val contentLength = connection.contentLengthLong
        var bytesRead = 0L

        (connection.inputStream.buffered(65536)).use { input ->
            partFile.outputStream().buffered(65536).use { output ->
                val buf = ByteArray(65536)
                var read: Int
                while (input.read(buf).also { read = it } != -1) {
                    output.write(buf, 0, read)
                    bytesRead += read
                    // For example, 50 MB read of 200 MB gives 25. With an unknown length the value
                    // is -1, which is clamped to 0 when emitted.
                    val percent = if (contentLength > 0) (bytesRead * 100 / contentLength).toInt() else -1
                    collector.emit(
                        DownloadProgress(
                            bytesRead,
                            contentLength,
                            percent.coerceAtLeast(0),
                        )
                    )
                }
                output.flush()
            }
        }
        connection.disconnect()

        collector.emit(DownloadStatus("Prüfe Datei..."))

        // Mindestgröße prüfen (100 MB)
        if (partFile.length() < 100 * 1024 * 1024) {
            // The size is read before deleting because File.length() returns 0 for a missing file.
            val partSize = partFile.length()
            partFile.delete()
            collector.emit(
                DownloadFailure("Download unvollständig: ${partSize / 1024 / 1024} MB")
            )
            return
        }

        // GGUF-Magic prüfen
        val header = partFile.inputStream().use { ModelLocator.readHeader(it) }
        if (!header.contentEquals(ModelLocator.GGUF_MAGIC)) {
            partFile.delete()
            collector.emit(DownloadFailure("Kein GGUF-Format — Download beschädigt"))
            return
        }

        // Erfolg — umbenennen
        if (finalFile.exists()) finalFile.delete()
        // renameTo reports failure by returning false rather than throwing, so that case needs its
        // own cleanup and failure event.
        if (partFile.renameTo(finalFile)) {
            Log.i("ModelDownloader", "Download abgeschlossen: ${finalFile.name} (${finalFile.length() / 1024 / 1024} MB)")
            collector.emit(CompletedEvent(finalFile))
        } else {
            partFile.delete()
            collector.emit(DownloadFailure("Umbenennen fehlgeschlagen"))
        }

    } catch (e: Exception) {
        Log.e("ModelDownloader", "Download-Fehler", e)
        // The same cleanup runs for network, stream and file errors, so no partial file survives a
        // failed attempt.
        if (partFile.exists()) partFile.delete()
        collector.emit(DownloadFailure("Download fehlgeschlagen: ${e.message}", e))
    }
}
