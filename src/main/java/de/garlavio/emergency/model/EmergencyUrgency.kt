/*
 * Three urgency levels, each carrying a German displayName for presentation.
 */
package de.garlavio.emergency.model

enum class EmergencyUrgency(val displayName: String) {
    HELP_NEEDED("Hilfe benötigt"),
    ACUTELY_DANGEROUS("Akut gefährlich"),
    LIFE_THREATENING("Lebensbedrohlich")
}
