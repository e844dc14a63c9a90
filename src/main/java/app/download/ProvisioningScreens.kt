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

@Composable
fun DownloadScreen(
    provisioningState: ProvisioningState,
    onEvent: (ProvisioningEvents) -> Unit
) {
    val BgDark = Color(0xFF0D0D0F)
    val TextPrimary = Color(0xFFE8E8EA)
    val TextSecondary = Color(0xFF8A8A8E)
    val Accent = Color(0xFF4A9EFF)

    var downloadProgress by remember { mutableIntStateOf(0) }
    var statusText by remember { mutableStateOf("Verbinde...") }
    var detailText by remember { mutableStateOf("") }
    var isError by remember { mutableStateOf(false) }
    var retryTrigger by remember { mutableIntStateOf(0) }
    val scope = rememberCoroutineScope()

    // Keying on retryTrigger means the retry button restarts the whole sequence: the running
    // effect is cancelled and metadata is fetched again before any download.
    LaunchedEffect(retryTrigger) {
        val hfApi = HuggingFaceApi()
        val dm = DownloadManager()

        statusText = "Verbinde mit Hugging Face..."
        detailText = ""

        isError = false

        // 1. Metadaten holen
        val metaResult = hfApi.getModelMetadata()
        // fold is inline, so return@LaunchedEffect in onFailure ends the effect, and no download
        // starts after a failed metadata call.
        metaResult.fold(
            onSuccess = { onEvent(ProvisioningEvents.MetadataResolved(it.sizeBytes, it.sha256)) },
            onFailure = {
                statusText = "Verbindung fehlgeschlagen"
                isError = true
                return@LaunchedEffect
            }
        )

        // 2. Download starten
        statusText = "Lade Modell herunter..."
        // Integer division truncates to whole MiB, e.g. 2,147,483,648 bytes shows 2048.
        detailText = "${Config.File.APPROX_SIZE_BYTES / 1024 / 1024} MB wird geladen"

        // collect suspends until the flow completes. It is cancelled along with the effect when
        // retryTrigger changes or the screen leaves composition.
        dm.download(provisioningState.expectedSha256).collect { state ->
            when (state) {
                is DownloadState.Running -> {
                    // The download percent is scaled to 90 percent of the bar, so 50 shows 45 and
                    // a finished download shows 90.
                    downloadProgress = (state.percent * 0.9).toInt()
                }
                is DownloadState.Done -> {
                    onEvent(ProvisioningEvents.DownloadComplete(state.filePath))
                }
                is DownloadState.Error -> {
                    statusText = "Download fehlgeschlagen"
                    detailText = state.message
                    isError = true
                }
                else -> {}
            }
        }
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

            // The spacer sits inside the check, so an empty detail leaves no gap.
            if (detailText.isNotEmpty()) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = detailText,
                    color = TextSecondary,
                    fontSize = 13.sp
                )
            }

            Spacer(modifier = Modifier.height(24.dp))

            // On error the bar is replaced by the retry button, and the detail text keeps the
            // download message.
            if (!isError) {
                // downloadProgress is 0 to 100; the indicator takes 0f to 1f.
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

@Composable
fun ImportScreen(
    uri: Uri,
    provisioningState: ProvisioningState,
    onEvent: (ProvisioningEvents) -> Unit
) {
    val context = LocalContext.current

    val BgDark = Color(0xFF0D0D0F)
    val TextPrimary = Color(0xFFE8E8EA)
    val TextSecondary = Color(0xFF8A8A8E)
    val Accent = Color(0xFF4A9EFF)

    var statusText by remember { mutableStateOf("Importiere...") }
    var isError by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    LaunchedEffect(Unit) {
        statusText = "Importiere Modell..."

        // Blocking stream and file work runs on IO. The pair holds the hex hash first or an error
        // message second; exactly one of them is non-null.
        val result = withContext(Dispatchers.IO) {
            // 8 MiB per read, 8,388,608 bytes.
            val buffer = ByteArray(8 * 1024 * 1024)
            var total = 0L
            // Fixed name in filesDir. outputStream() truncates, so each import overwrites the
            // previous temp file.
            val tmpFile = File(context.filesDir, "import_temp.gguf")

            try {
                // openInputStream can return null for an unreachable provider; that ends the
                // import as an error without throwing.
                val input = context.contentResolver.openInputStream(uri)
                    ?: return@withContext Pair<String?, String?>(null, "Datei nicht zugänglich")

                val output = tmpFile.outputStream()
                val digest = MessageDigest.getInstance("SHA-256")

                var read: Int
                while (input.read(buffer).also { read = it } != -1) {
                    output.write(buffer, 0, read)
                    // The digest sees exactly the bytes written to the temp file, so the hash
                    // describes that file's content.
                    digest.update(buffer, 0, read)
                    total += read

                    if (total % (50L * 1024 * 1024) == 0L) {
                        // UI state is written on Main, then reading continues on IO.
                        withContext(Dispatchers.Main) {
                            statusText = "Importiere... ${total / 1024 / 1024} MB"
                        }
                    }
                }

                input.close()
                output.close()

                // Lowercase hex, two digits per byte, 64 characters for SHA-256. A negative byte
                // prints unsigned, so -1 becomes "ff".
                val actualSha256 = digest.digest().joinToString("") { byte -> "%02x".format(byte) }
                Pair(actualSha256, null)

            } catch (e: Exception) {
                // Any exception during open, read, write or hashing becomes a failed result; a
                // null message falls back to a fixed text.
                Pair(null, e.message ?: "Import fehlgeschlagen")
            }
        }

        if (result.first != null) {
            // The event carries the picked uri and the computed hash, not the temp file path.
            // first is non-null here because of the check above.
            onEvent(ProvisioningEvents.ImportedFileReady(uri, result.first!!))
        } else {
            isError = true
            statusText = "Import fehlgeschlagen"
        }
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

            // The spinner shows only while the import runs or has succeeded; an error hides it.
            if (!isError) {
                Spacer(modifier = Modifier.height(24.dp))
                CircularProgressIndicator(color = Accent)
            }
        }
    }
}
