package emergency.ui

import androidx.compose.ui.graphics.Color

/** Light text on the dark crisis surface. */
val EmergencyOnSurface = Color(0xFFF2F2F2)
