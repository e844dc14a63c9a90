/*
 * Checks a local model file and the content URI it came from in a fixed order, returning at the
 * first check that fails. Cheap checks run first, so the full-file hash only runs on files that
 * already have the right size and header. Every step writes what it learned into one shared
 * diagnostics map. Both the failure path and the success path log that whole map on a single line.
 */
package de.garlavio.runtime.llamacpp

import android.content.ContentResolver
import android.net.Uri
import android.os.Build
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

/**
 * Validator für GGUF-Modelle.
 *
 * Prüfschritte:
 *   - Datei existiert und ist eine reguläre Datei
 *   - Größe ≥ 100 MB
 *   - Ersten 4 Bytes = GGUF Magic-Header
 *   - Optional: SHA-256-Checksum
 *   - Verfügbarer RAM ≥ 512 MB
 *   - URI-Schema "content" und ContentResolver FD öffenbar
 *
 * Bei Fehler: [ValidationResult] mit allen Diagnostics zurückgeben.
 */
object GGUFValidator {

    /**
     * valid is true only on the final success path, where reason is "OK". A failed result carries
     * a German message and the diagnostics collected up to that point.
     */
    data class ValidationResult(
        val valid: Boolean,
        val reason: String,
        val diagnostics: Map<String, String>,
    )

    private const val TAG = "GGUFValidator"

    // GGUF Magic: "GGUF" (0x47 0x47 0x55 0x46)
    private val GGUF_MAGIC = byteArrayOf(0x47, 0x47, 0x55, 0x46)

    // Mindestgröße eines validen GGUF-Modells (100 MB)
    private const val MIN_SIZE_BYTES = 100L * 1024 * 1024

    /**
     * Validiert ein GGUF-Modell.
     *
     * @param file          Lokale Datei
     * @param contentUri    Ursprüngliche content:// URI (für URI-Authority-Check)
     * @param contentResolver ContentResolver für FD-Test
     * @param expectedSha256  Erwartete SHA-256 (optional)
     * @param attemptId       Load-Attempt-ID für Diagnostics
     * @return ValidationResult mit diagnostics-Map
     */
    fun validate(
        file: File,
        contentUri: Uri,
        contentResolver: ContentResolver,
        expectedSha256: String? = null,
        attemptId: String = "n/a",
    ): ValidationResult {
        // Filled step by step, and fail returns this same map, so the keys in a result show how
        // far validation got. For example, a result without model_size means the file was missing.
        val diag = mutableMapOf<String, String>()
        diag["load_attempt_id"] = attemptId
        diag["model_filename"] = file.name
        diag["abi"] = Build.SUPPORTED_ABIS.firstOrNull() ?: "unknown"
        diag["runtime_version"] = Build.VERSION.SDK_INT.toString()

        // ── File Existence ────────────────────────────────────────────────
        if (!file.exists() || !file.isFile) {
            return fail("Datei nicht gefunden", diag)
        }
        val fileSize = file.length()
        diag["model_size"] = fileSize.toString()

        if (fileSize < MIN_SIZE_BYTES) {
            // Integer division truncates the MB figure. A 104,000,000-byte file is below the
            // 104,857,600-byte limit and is reported as 99 MB.
            return fail("Datei zu klein: ${fileSize / 1024 / 1024} MB", diag)
        }

        // ── GGUF Magic Byte Check ─────────────────────────────────────────
        val magic = try {
            FileInputStream(file).use { it.readNBytes(4) }
        } catch (e: Exception) {
            return fail("Magic nicht lesbar: ${e.message}", diag)
        }

        val magicValid = magic.contentEquals(GGUF_MAGIC)
        diag["gguf_magic_valid"] = magicValid.toString()
        if (!magicValid) {
            return fail("Kein GGUF-Format (Magic: ${magic.toHexString()})", diag)
        }

        // ── SHA-256 Checksum ──────────────────────────────────────────────
        if (expectedSha256 != null) {
            // Reads the entire file, which is why this runs only after the size and header checks
            // have passed.
            val actualSha = sha256(file)
            // Compared case-insensitively because sha256 produces lowercase hex, while the
            // expected value may be uppercase.
            val sha256Valid = actualSha.equals(expectedSha256, ignoreCase = true)
            diag["sha256_valid"] = sha256Valid.toString()
            if (!sha256Valid) {
                return fail("SHA-256 ungültig", diag)
            }
        } else {
            diag["sha256_valid"] = "skipped"
        }

        // ── RAM Check ─────────────────────────────────────────────────────
        val availableRamMb = getAvailableRamMb()
        diag["available_ram"] = "$availableRamMb MB"
        if (availableRamMb < 512) {
            return fail("Zu wenig RAM: $availableRamMb MB", diag)
        }

        // ── ContentResolver FD Test ───────────────────────────────────────
        diag["content_uri_authority"] = contentUri.authority ?: "null"
        // The authority is recorded before this check, so a rejected non-content URI still leaves
        // it in the diagnostics.
        if (contentUri.scheme != "content") {
            return fail("URI-Schema ungültig: ${contentUri.scheme}", diag)
        }

        val fdOpened = try {
            // A null descriptor from the resolver counts as false. The use call closes the
            // descriptor after the validity check.
            contentResolver.openFileDescriptor(contentUri, "r")?.use { fd ->
                fd.fileDescriptor.valid()
            } ?: false
        } catch (e: Exception) {
            // Exceptions are logged with their stack trace and counted as not opened, so validate
            // returns a failure instead of throwing.
            Log.e(TAG, "FD-Test", e)
            false
        }
        diag["provider_fd_opened"] = fdOpened.toString()
        if (!fdOpened) {
            return fail("ContentResolver FD nicht öffenbar", diag)
        }

        Log.i(TAG, "Validierung OK: ${diag.entries.joinToString(", ") { "${it.key}=${it.value}" }}")
        return ValidationResult(true, "OK", diag)
    }

    // ── Private Helpers ───────────────────────────────────────────────────────

    private fun fail(reason: String, diag: Map<String, String>): ValidationResult {
        Log.e(TAG, "Validierung fehlgeschlagen: $reason | ${diag.entries.joinToString(", ") { "${it.key}=${it.value}" }}")
        return ValidationResult(false, reason, diag)
    }

    private fun getAvailableRamMb(): Long {
        return try {
            val lines = File("/proc/meminfo").readLines()
            val availableLine = lines.firstOrNull { it.contains("MemAvailable") }
            // A line such as "MemAvailable:   2048000 kB" is split on whitespace and its second
            // token is taken: 2048000 kB, which becomes 2000 MB after the division. A missing or
            // unparsable line yields 0 and therefore fails the 512 MB check.
            val kb = availableLine?.split(Regex("\\s+"))?.getOrNull(1)?.toLongOrNull() ?: 0L
            kb / 1024
        } catch (_: Exception) {
            1024L // Fallback: annehme 1 GB verfügbar
        }
    }

    private fun sha256(file: File): String {
        val digest = MessageDigest.getInstance("SHA-256")
        // Streams the file in 64 KB chunks, so memory use stays the same whatever the model size.
        file.inputStream().buffered(65536).use { input ->
            val buf = ByteArray(65536)
            var n: Int
            while (input.read(buf).also { n = it } != -1) {
                digest.update(buf, 0, n)
            }
        }
        return digest.digest().toHexString()
    }

    /**
     * Each byte becomes two lowercase hex digits. A 32-byte digest gives 64 characters, and the
     * four header bytes give 8.
     */
    private fun ByteArray.toHexString(): String =
        joinToString("") { "%02x".format(it) }
}
