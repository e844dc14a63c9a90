/*
 * Incident categories; each pairs a German displayName with a separate lowercase relayId string.
 */
package de.garlavio.emergency.model

enum class EmergencyCategory(val displayName: String, val relayId: String) {
    INJURED("Verletzt", "injured"),
    LOST("Verirrt", "lost"),
    STRANDED("Gestrandet", "stranded"),
    MEDICAL("Medizinischer Notfall", "medical"),
    THREAT("Gefahr durch andere", "threat"),
    OTHER("Sonstiges", "other")
}
