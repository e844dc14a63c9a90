package emergency.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * ## Composable-Bausteine des Krisenmodus-Bildschirms
 *
 * Dieses Objekt sammelt kleine UI-Bausteine, die beim Krisenmodus auf dem Bildschirm
 * erscheinen: Button-Inhalte, Beschriftungen und die Hinweise in den Eingabefeldern.
 */
object ComposableSingletons {
    /**
     * Inhalt des Knopfs zum Starten des Krisenmodus: ein weißes Warnsymbol (ohne Beschreibung,
     * weil der Text daneben bereits alles erklärt), ein kleiner Abstand und die fette Aufschrift
     * „KRISENMODUS STARTEN".
     */
    internal val startCrisisButtonContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.Warning, contentDescription = null, tint =
                Color.White)
        Spacer(modifier = Modifier.width(width = 8.dp))
        Text(text = "KRISENMODUS STARTEN", color = Color.White, fontSize =
                16.sp, fontWeight = FontWeight.Bold)
    }

    /**
     * Platzhalter für das Feld der medizinischen Notiz, in abgeschwächter Farbe.
     */
    internal val medicalNotePlaceholder: @Composable () -> Unit = {
        Text(text = "z.B. Diabetiker, Penicillin-Allergie", color =
                EmergencyOnSurface.copy(alpha = 0.4f))
    }

    /**
     * Platzhalter für das Feld, in dem beschrieben wird, was passiert ist – gleicher Aufbau wie der
     * Hinweis für die medizinische Notiz, nur mit anderen Beispiel-Stichworten.
     */
    internal val accidentPlaceholder: @Composable () -> Unit = {
        Text(text = "z.B. Umgeknickt beim Abstieg, kann nicht mehr laufen...", color
                = EmergencyOnSurface.copy(alpha = 0.4f))
    }

    /**
     * Inhalt des Knopfs „Krisenmodus beenden". Sichtbar ist nur eine schlichte Text-Beschriftung.
     */
    internal val endCrisisButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = "Krisenmodus beenden")
    }

    /**
     * Beschriftung des Felds für die medizinische Notiz.
     */
    internal val medicalNoteLabel: @Composable () -> Unit = {
        Text(
            text = "Medizinische Notiz",
            color = EmergencyOnSurface.copy(alpha = 0.7f)
        )
    }

    /**
     * Das kleine X-Symbol zum Abbrechen. Für Bildschirm-Vorleser wird die Beschreibung
     * „Abbrechen" mitgegeben.
     */
    internal val cancelIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Close, contentDescription = "Abbrechen",
            tint = EmergencyOnSurface.copy(alpha = 0.6f))
    }

    /**
     * Inhalt des Zurück-Knopfs. Reiner Text: ein Pfeil und das Wort „Zurück" in abgeschwächter
     * Farbe.
     */
    internal val backButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "\u2190 Zur\u00fcck",
            color = EmergencyOnSurface.copy(alpha = 0.6f)
        )
    }

    // The button contents in the form the Java bodies (app.chat.LabelContent kinds 4 to 6) call them.
    @JvmStatic @Composable fun emergencyButtonContent(scope: RowScope): Unit? { startCrisisButtonContent(scope); return Unit }
    @JvmStatic @JvmName("backButtonContent") @Composable fun backButtonJvm(scope: RowScope): Unit? { backButtonContent(scope); return Unit }
    @JvmStatic @JvmName("endCrisisButtonContent") @Composable fun endCrisisJvm(scope: RowScope): Unit? { endCrisisButtonContent(scope); return Unit }
}
