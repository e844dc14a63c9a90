/*
 * Defines one dark Material 3 color scheme and a composable wrapper that applies it, so anything
 * placed inside ApplyTheme reads these colors through MaterialTheme.
 */
@file:JvmName("AppTheme")

package app.chat

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Roles not named here keep the defaults that darkColorScheme supplies.
 */
val colorScheme: ColorScheme = darkColorScheme(
    primary = Color(0xFF4A9EFF),
    onPrimary = Color.White,
    primaryContainer = Color(0xFF1E3A5F),
    background = Color(0xFF0D0D0F),
    onBackground = Color(0xFFE8E8EC),
    surface = Color(0xFF1A1A1E),
    onSurface = Color(0xFFE8E8EC),
    surfaceVariant = Color(0xFF1E1E24),
    error = Color(0xFFCC3333),
    onError = Color.White,
    outline = Color(0xFF3A3A4A),
    outlineVariant = Color(0xFF2A2A2E),
)

@Composable
fun ApplyTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = colorScheme,
        content = content,
    )
}
