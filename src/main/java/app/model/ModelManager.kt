package app.model

import android.content.Context
import android.util.Log
import java.io.File
import java.io.InputStream

/**
 * ModelManager – Verwaltet lokale GGUF-Modelle im internen App-Speicher.
 *
 * Verzeichnis: {app_private_internal}/models/
 * Format:      GGUF (*.gguf)
 *
 * Anhand des Dateinamens erkannte Modellfamilien:
 *   - Qwen3 (mit /no_think-Kontrolle)
 *   - Ministral
 *   - LFM
 */
class ModelManager(private val context: Context) {

    companion object {
        private const val TAG = "ModelManager"

        /**
         * GGUF Magic-Bytes (0x47 0x47 0x55 0x46 = "GGUF").
         * Ermöglicht Header-Validierung ohne vollständigen Parse.
         */
        private val GGUF_MAGIC = byteArrayOf(0x47, 0x47, 0x55, 0x46)

        /** Erkennt ob eine Datei ein gültiges GGUF-Modell ist */
        fun isValidGguf(file: File): Boolean = try {
            file.inputStream().use { stream ->
                val header = ByteArray(4)
                stream.read(header)
                // Only the first four bytes are compared. The rest of the file is not checked.
                header.contentEquals(GGUF_MAGIC)
            }
        } catch (e: Exception) {
            Log.w(TAG, "isValidGguf: Fehler bei ${file.name}: ${e.message}")
            // Errors such as a missing or unreadable file give false instead of throwing.
            false
        }
    }

    /** Verzeichnis im internen App-Speicher */
    fun modelsDirectory(): File =
        File(context.filesDir, "models").also { it.mkdirs() }

    // ─────────────────────────────────────────────────────────────────────────
    // Scannen
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Durchsucht das Models-Verzeichnis und gibt alle gefundenen GGUF-Modelle zurück.
     * Datei-Header werden validiert (GGUF-Magic-Bytes).
     * [LocalModel.supportsNoThink] wird aus dem Dateinamen abgeleitet.
     */
    fun scanModels(): List<LocalModel> {
        val dir = modelsDirectory()
        // listFiles returns null for an unreadable directory, and the chain then falls back to
        // emptyList.
        return dir.listFiles()
            ?.filter { it.isFile && it.extension.equals("gguf", ignoreCase = true) }
            ?.filter { it.length() >= 50 * 1024 * 1024L }  // Mindestgröße 50 MB
            ?.filter { isValidGguf(it) }
            ?.sortedBy { it.name }
            ?.map { file ->
                val id = file.nameWithoutExtension
                // The first match wins, so a name containing both "qwen3" and "lfm" is QWEN3.
                val family = when {
                    id.contains("qwen3", ignoreCase = true) -> ModelFamily.QWEN3
                    id.contains("ministral", ignoreCase = true) -> ModelFamily.MINISTRAL
                    id.contains("lfm", ignoreCase = true) -> ModelFamily.LFM
                    else -> ModelFamily.UNKNOWN
                }
                // For example, "qwen3-4b_q4" gets the display name "Qwen3 4b Q4".
                LocalModel(
                    id = id,
                    displayName = id.replace("-", " ").replace("_", " ")
                        .split(" ").joinToString(" ") { it.replaceFirstChar { ch -> ch.uppercase() } },
                    file = file,
                    sizeBytes = file.length(),
                    family = family,
                    // Only Qwen3 supports the "/no_think" mechanism
                    supportsNoThink = family == ModelFamily.QWEN3,
                    // Estimated runtime RAM: ~1.2× model file size
                    estimatedRamBytes = (file.length() * 1.2).toLong()
                )
            }
            ?.also {
                Log.i(TAG, "scanModels: ${it.size} Modelle gefunden in ${dir.absolutePath}")
            } ?: emptyList()
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Import
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Importiert ein Modell aus einem InputStream in den internen models/-Ordner.
     *
     * Ablauf:
     * 1. Zieldatei unter Temp-Name öffnen
     * 2. Stream lesen und Fortschritt melden
     * 3. Bei Erfolg: Temp-Datei in Ziel-Dateiname umbenennen
     * 4. Bei Fehler: Temp-Datei löschen
     *
     * @param inputStream Datenstrom mit dem Modellinhalt
     * @param targetFileName Ziel-Dateiname inkl. .gguf Extension
     * @param onProgress Callback: (bytesImported, totalBytes) bei jedem Schritt
     * @return [File] der importierten Datei oder null bei Fehler
     */
    fun importFromStream(
        inputStream: InputStream,
        targetFileName: String,
        onProgress: (bytesImported: Long, totalBytes: Long) -> Unit
    ): File? {
        // Every character other than letters, digits, dot, underscore, space and hyphen becomes
        // "_". For example, "a/b" becomes "a_b", so the name stays one path component inside
        // models/.
        val sanitized = targetFileName.replace(Regex("[^a-zA-Z0-9._ -]"), "_")
        val finalName = if (sanitized.endsWith(".gguf")) sanitized else "$sanitized.gguf"
        // The ".part" suffix means a partial copy never ends in ".gguf", so scanModels ignores it.
        val tempFile = File(modelsDirectory(), "$finalName.part")
        val targetFile = File(modelsDirectory(), finalName)

        // An existing valid target returns early, and inputStream is not read.
        if (targetFile.exists() && isValidGguf(targetFile)) {
            Log.i(TAG, "importFromStream: $finalName bereits vorhanden")
            return targetFile
        }

        return try {
            var bytesImported = 0L
            tempFile.outputStream().use { out ->
                val buffer = ByteArray(65536) // 64 KB Buffer

                var read: Int
                while (inputStream.read(buffer).also { read = it } != -1) {
                    out.write(buffer, 0, read)
                    bytesImported += read
                    // The total size is unknown here, so -1 is passed.
                    onProgress(bytesImported, -1L)
                }
                out.flush()
            }

            // Checked before the rename, so data without the magic bytes never gets the final
            // name.
            if (!isValidGguf(tempFile)) {
                tempFile.delete()
                Log.e(TAG, "importFromStream: Ungültige GGUF-Datei nach Import")
                return null
            }

            tempFile.renameTo(targetFile)
            Log.i(TAG, "importFromStream: $finalName erfolgreich importiert (${bytesImported / 1024 / 1024} MB)")
            targetFile
        } catch (e: Exception) {
            Log.e(TAG, "importFromStream: Fehler", e)
            tempFile.delete()
            null
        }
    }

}
