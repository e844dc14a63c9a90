package app.model

import java.io.File

/**
 * Metadaten für ein lokal verfügbares GGUF-Modell.
 *
 * @param id               Eindeutiger Schlüssel (Dateiname ohne Extension)
 * @param displayName      Lesbarer Name für die UI
 * @param file             Pfad zur .gguf-Datei im internen Speicher
 * @param sizeBytes        Dateigröße in Bytes
 * @param family           Modellfamilie (Qwen3, Ministral, LFM oder unbekannt)
 * @param supportsNoThink  Ob /no_think Mechanismus unterstützt wird
 * @param estimatedRamBytes Geschätzter RAM-Bedarf zur Ladezeit
 * @param lastLoadSuccessful True wenn letztes Laden erfolgreich
 */
data class LocalModel(
    val id: String,
    val displayName: String,
    val file: File,
    val sizeBytes: Long,
    val family: ModelFamily,
    val supportsNoThink: Boolean,
    val estimatedRamBytes: Long,
    val lastLoadSuccessful: Boolean = true,
)
