package emergency.ui

import androidx.compose.ui.graphics.Color

/** Farben des Krisenmodus: dunkler Grund, helle Schrift, Rot für Warnung und Start. */
val EmergencyBackground = Color(0xFF121212)
val EmergencySurface = Color(0xFF1E1E1E)
val EmergencyOnSurface = Color(0xFFF2F2F2)
val EmergencyRed = Color(0xFFD32F2F)
