@file:JvmName("ProvisioningLabels")

package app.download

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// The provisioning button labels that LabelContent kinds 1-3 draw; Java cannot name Text's compiled form.

@Composable
fun DownloadLabel() {
    Text("Modell herunterladen (~1 GB)", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Medium)
}

@Composable
fun ImportLabel() {
    Text("GGUF-Datei importieren", fontSize = 15.sp)
}

@Composable
fun RetryLabel() {
    Text("Erneut versuchen", color = Color.White)
}
