/*
 * Severity levels in rising order, so the declaration order sets each ordinal.
 */
package de.garlavio.guards

enum class GuardSeverity { LOW, MEDIUM, HIGH, CRITICAL }
