/*
 * Three Compose screens for bringing a language model file onto the device. ProvisioningScreen
 * lets the user choose between a download and importing a file, and reports the choice through its
 * callbacks. DownloadScreen and ImportScreen each hand their work to startDownload or startImport
 * from a LaunchedEffect. They pass along the mutable state holders that the helper writes status,
 * detail, progress and error into, and the screen only reads and displays them. All three repeat
 * the same local dark palette, so a colour change has to be made in each.
 */
@file:JvmName("ProvisioningScreens")

package app.download

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows download progress, or an error with a retry button, while startDownload runs; onFinished
 * is passed through untouched for the helper to call.
 */
@Composable
fun DownloadScreen(
    locator: ModelLocator,
    onFinished: (File) -> Unit
) {
    val BgDark = Color(0xFF0D0D0F)
    val TextPrimary = Color(0xFFE8E8EA)
    val TextSecondary = Color(0xFF8A8A8E)
    val Accent = Color(0xFF4A9EFF)

    // Each holder is kept as its own val, separate from its `by` delegate, because startDownload
    // receives the holder objects and writes into them; the delegates below only read them for
    // display.
    val progressState = remember { mutableIntStateOf(0) }
    val downloadProgress by progressState
    val statusState = remember { mutableStateOf("Verbinde...") }
    val statusText by statusState
    val detailState = remember { mutableStateOf("") }
    val detailText by detailState
    val errorState = remember { mutableStateOf(false) }
    val isError by errorState
    // Only the changes to this value matter, since it serves as the key of the LaunchedEffect
    // below.
    var retryTrigger by remember { mutableIntStateOf(0) }
    val scope = rememberCoroutineScope()

    // Keying on retryTrigger means the retry button restarts the whole sequence: the running
    // effect is cancelled and the download starts again.
    LaunchedEffect(retryTrigger) {
        // `this` is the effect's coroutine scope, which Compose cancels when the screen leaves
        // composition or retryTrigger changes.
        startDownload(this, errorState, statusState, detailState, progressState, locator, onFinished)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(BgDark)
            .systemBarsPadding(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "ODY",
                color = TextPrimary,
                fontSize = 48.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 4.sp
            )

            Spacer(modifier = Modifier.height(48.dp))

            // The status line turns red once errorState is true, so the helper signals failure by
            // setting that flag and its message together.
            Text(
                text = statusText,
                color = if (isError) Color(0xFFE57373) else TextPrimary,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )

            // An empty detail string hides both the detail text and its spacer, so the layout does
            // not keep a gap for it.
            if (detailText.isNotEmpty()) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = detailText,
                    color = TextSecondary,
                    fontSize = 13.sp
                )
            }

            Spacer(modifier = Modifier.height(24.dp))

            // In the error state the progress bar and percentage are replaced by the retry button,
            // so the last progress value is not shown beside an error.
            if (!isError) {
                // downloadProgress is a whole-number percentage and the indicator expects a
                // fraction from 0 to 1, so for example 42 becomes 0.42.
                LinearProgressIndicator(
                    progress = { downloadProgress / 100f },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(6.dp),
                    color = Accent,
                    trackColor = Color(0xFF2A2A2C)
                )

                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    text = "$downloadProgress %",
                    color = TextSecondary,
                    fontSize = 13.sp
                )
            } else {
                Spacer(modifier = Modifier.height(16.dp))

                // Incrementing retryTrigger changes the effect key, which makes Compose relaunch
                // startDownload with the same state holders.
                Button(
                    onClick = {
                        retryTrigger++
                    },
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Accent)
                ) {
                    Text("Erneut versuchen")
                }
            }
        }
    }
}

/**
 * Entry screen for the setup step; it starts nothing itself and only forwards the user's choice to
 * onStart, or the picked document to onResult.
 */
@Composable
fun ProvisioningScreen(
    onStart: () -> Unit,
    onResult: (Uri?) -> Unit
) {
    val BgDark = Color(0xFF0D0D0F)
    val TextPrimary = Color(0xFFE8E8EA)
    val TextSecondary = Color(0xFF8A8A8E)
    val Accent = Color(0xFF4A9EFF)

    // File picker launcher
    val pickFileLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenDocument(),
        onResult = { uri -> onResult(uri) }
    )

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(BgDark)
            .systemBarsPadding(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "ODY",
                color = TextPrimary,
                fontSize = 48.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 4.sp
            )

            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = "Dein lokaler KI-Assistent",
                color = TextSecondary,
                fontSize = 16.sp
            )

            Spacer(modifier = Modifier.height(48.dp))

            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = Color(0xFF1A1A1C)
            ) {
                Column(
                    modifier = Modifier.padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Text(
                        text = "Einrichtung",
                        color = TextPrimary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold
                    )

                    Text(
                        text = "Beim ersten Start wird das Sprachmodell (Llama-3.2-3B-Instruct, ca. 2,0 GB) einmalig heruntergeladen, " +
                                "anschließend entfällt der Zugriff auf das Internet.",
                        color = TextSecondary,
                        fontSize = 13.sp,
                        lineHeight = 18.sp
                    )
                }
            }

            Spacer(modifier = Modifier.height(24.dp))

            // onStart is passed directly, so any check before a download begins belongs to the
            // caller.
            Button(
                onClick = onStart,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Accent)
            ) {
                Text("Download starten", fontWeight = FontWeight.Medium)
            }

            Spacer(modifier = Modifier.height(12.dp))

            // Alternative: Import existing file
            OutlinedButton(
                onClick = {
                    pickFileLauncher.launch(arrayOf("application/octet-stream", "*/*"))
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = TextSecondary)
            ) {
                Text("Vorhandene Datei importieren", fontWeight = FontWeight.Medium)
            }

            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = "Importiere eine vorhandene .gguf-Datei aus Downloads, Cloud oder USB.",
                color = TextSecondary.copy(alpha = 0.6f),
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Shows an indeterminate spinner, or a red error message, while startImport copies the model from
 * the chosen uri; onFinished is passed through for the helper to call.
 */
@Composable
fun ImportScreen(
    uri: Uri,
    locator: ModelLocator,
    onFinished: (File) -> Unit
) {
    // The context is read here during composition because a CompositionLocal cannot be read inside
    // the LaunchedEffect block.
    val context = LocalContext.current

    val BgDark = Color(0xFF0D0D0F)
    val TextPrimary = Color(0xFFE8E8EA)
    val TextSecondary = Color(0xFF8A8A8E)
    val Accent = Color(0xFF4A9EFF)

    val statusState = remember { mutableStateOf("Importiere...") }
    // A `var` delegate is used here, unlike in DownloadScreen, so the effect can assign the status
    // text directly; startImport still receives the holder itself.
    var statusText by statusState
    val errorState = remember { mutableStateOf(false) }
    val isError by errorState
    val scope = rememberCoroutineScope()

    // The Unit key runs the import once per entry into composition. A different uri passed while
    // the screen stays shown does not restart the import, and there is no retry path.
    LaunchedEffect(Unit) {
        // This replaces the initial "Importiere..." text before startImport takes over the status
        // holder.
        statusText = "Importiere Modell..."

        startImport(this, uri, context, errorState, statusState, onFinished)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(BgDark)
            .systemBarsPadding(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "ODY",
                color = TextPrimary,
                fontSize = 48.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 4.sp
            )

            Spacer(modifier = Modifier.height(48.dp))

            Text(
                text = statusText,
                color = if (isError) Color(0xFFE57373) else TextPrimary,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )

            // Only a spinner is shown because no progress holder is handed to startImport; in the
            // error state the spinner is removed and only the red status text remains.
            if (!isError) {
                Spacer(modifier = Modifier.height(24.dp))
                CircularProgressIndicator(color = Accent)
            }
        }
    }
}
