/*
 * Builds the crisis-mode screens in Compose. A four-step form gathers a category, an urgency, free
 * text and an optional medical note, then hands them with two sharing toggles to onSubmit. A
 * follow-up screen polls the stored incident and shows its receipt. The form's values live in
 * remember holders inside EmergencyScreen, and the step number picks which step composable is
 * drawn; each step reports back through a callback that stores the choice and moves the step on.
 * The small top-level setters and wrappers at the end mutate those holders or draw one composable,
 * and each returns Unit as a nullable value.
 */
package emergency.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.garlavio.emergency.model.EmergencyCategory
import de.garlavio.emergency.model.EmergencyIncident
import de.garlavio.emergency.model.EmergencyStatus
import de.garlavio.emergency.model.EmergencyUrgency
import de.garlavio.emergency.outbox.EmergencyIncidentRepository
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.delay

/**
 * Krisenmodus in Schritten: 0 Kategorie, 1 Dringlichkeit, 2 Nachricht, 3 Bestätigen.
 * onSubmit erhält (Kategorie, Dringlichkeit, Nachricht, medizinische Notiz, Standort, Akku).
 */
@Composable
fun EmergencyScreen(
    onSubmit: (EmergencyCategory, EmergencyUrgency, String, String, Boolean, Boolean) -> Unit,
    onDismiss: () -> Unit
) {
    // Current step, 0 to 3; selections raise it and the back button lowers it. Held only by
    // remember, so it lasts while the screen stays in composition.
    val step = remember { mutableIntStateOf(0) }
    // Category and urgency start unset; the submit button stays disabled until both have been
    // chosen.
    var category by remember { mutableStateOf<EmergencyCategory?>(null) }
    var urgency by remember { mutableStateOf<EmergencyUrgency?>(null) }
    val message = remember { mutableStateOf("") }
    val medicalNote = remember { mutableStateOf("") }
    // Location and battery sharing both default to on and can be switched off on the confirm step.
    val includeLocation = remember { mutableStateOf(true) }
    val includeBattery = remember { mutableStateOf(true) }
    Column(
        Modifier.fillMaxSize().background(EmergencyBackground).padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Krisenmodus", Modifier.weight(1f), color = EmergencyRed, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            // The cancel icon leaves through onDismiss from any step without submitting.
            IconButton(onClick = onDismiss) { ComposableSingletons.cancelIcon() }
        }
        // Any value above 2 falls to the confirm branch, so step 3 is the last.
        when (step.intValue) {
            // Choosing a category, even the one already selected, always moves straight on to
            // urgency.
            0 -> StepCategory(category) { category = it; step.intValue = 1 }
            // Storing the urgency and then calling showMessageStep jumps the form to step 2.
            1 -> StepUrgency(urgency) { urgency = it; showMessageStep(step) }
            // Both fields write back through the setters below; the confirm step is reached only
            // once the message holds non-blank text, because StepMessage enables its button only
            // then.
            2 -> StepMessage(
                message.value, medicalNote.value,
                { setMessageText(message, it) }, { setMedicalNoteText(medicalNote, it) },
                { moveToConfirmStep(step) }
            )
            else -> {
                // A missing choice shows a dash; in the normal flow both values are set by the
                // time step 3 is reached.
                ConfirmRow("Kategorie", category?.displayName ?: "–")
                ConfirmRow("Dringlichkeit", urgency?.displayName ?: "–")
                ConfirmRow("Nachricht", message.value)
                // The note row is left out when the note is blank, but the note is still passed to
                // onSubmit.
                if (medicalNote.value.isNotBlank()) ConfirmRow("Medizinische Notiz", medicalNote.value)
                SwitchRow("Standort mitsenden", includeLocation.value) { setIncludeLocation(includeLocation, it) }
                SwitchRow("Akkustand mitsenden", includeBattery.value) { setIncludeBattery(includeBattery, it) }
                // The !! casts cannot fail on click because enabled requires both values to be
                // non-null; the message is passed exactly as typed, without trimming.
                Button(
                    onClick = {
                        onSubmit(category!!, urgency!!, message.value, medicalNote.value, includeLocation.value, includeBattery.value)
                    },
                    modifier = Modifier.fillMaxWidth().height(56.dp),
                    enabled = category != null && urgency != null,
                    colors = ButtonDefaults.buttonColors(containerColor = EmergencyRed),
                    content = ComposableSingletons.startCrisisButtonContent
                )
            }
        }
        // Back appears from step 1 on and lowers the step by one. From step 3, for example, it
        // returns to the message step with both texts still filled, since no state is reset.
        if (step.intValue > 0) {
            TextButton(onClick = { step.intValue -= 1 }, content = ComposableSingletons.backButtonContent)
        }
    }
}

@Composable
private fun StepTitle(text: String) {
    Text(text, color = EmergencyOnSurface, fontSize = 20.sp, fontWeight = FontWeight.Bold)
}

/** Eine Karte je Kategorie; die gewählte ist rot umrandet. */
@Composable
fun StepCategory(selected: EmergencyCategory?, onSelect: (EmergencyCategory) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        StepTitle("Was ist passiert?")
        // Draws one card per enum entry in declaration order; the selected card is found by
        // equality with the current choice.
        EmergencyCategory.entries.forEach { category ->
            OptionCard(category.displayName, EmergencyOnSurface, category == selected) { invokeCategory(onSelect, category) }
        }
    }
}

/** Drei Stufen, von leicht nach schwer, nach Schwere eingefärbt. */
@Composable
fun StepUrgency(selected: EmergencyUrgency?, onSelect: (EmergencyUrgency) -> Unit) {
    // Indexed by ordinal, so the first three urgency entries get amber, orange and red; the enum
    // must have no more than three entries or the lookup throws.
    val colors = listOf(Color(0xFFFFC107), Color(0xFFFF7043), EmergencyRed)
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        StepTitle("Wie dringend ist es?")
        EmergencyUrgency.entries.forEach { urgency ->
            OptionCard(urgency.displayName, colors[urgency.ordinal], urgency == selected) { invokeUrgency(onSelect, urgency) }
        }
    }
}

@Composable
private fun OptionCard(label: String, color: Color, selected: Boolean, onClick: () -> Unit) {
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = EmergencySurface),
        border = if (selected) BorderStroke(2.dp, EmergencyRed) else null
    ) {
        Text(label, Modifier.padding(16.dp), color = color, fontSize = 17.sp, fontWeight = FontWeight.Medium)
    }
}

/** Freitext zum Geschehen und optionale medizinische Notiz; „Weiter“ erst mit Text. */
@Composable
fun StepMessage(
    message: String,
    medicalNote: String,
    onMessageChange: (String) -> Unit,
    onMedicalNoteChange: (String) -> Unit,
    onNext: () -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        StepTitle("Was ist passiert?")
        OutlinedTextField(
            message, onMessageChange, Modifier.fillMaxWidth().height(140.dp),
            placeholder = ComposableSingletons.accidentPlaceholder
        )
        OutlinedTextField(
            medicalNote, onMedicalNoteChange, Modifier.fillMaxWidth(),
            label = ComposableSingletons.medicalNoteLabel, placeholder = ComposableSingletons.medicalNotePlaceholder
        )
        // Next stays disabled for empty or whitespace-only text such as "   "; the medical note
        // may stay empty.
        PrimaryButton("Weiter", onNext, enabled = message.isNotBlank())
    }
}

@Composable
fun PrimaryButton(label: String, onClick: () -> Unit, enabled: Boolean = true) {
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().height(52.dp),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(containerColor = EmergencyRed)
    ) {
        Text(label, color = Color.White, fontWeight = FontWeight.Bold)
    }
}

/** Eine Zeile der Zusammenfassung: Bezeichnung links, Wert rechts. */
@Composable
fun ConfirmRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
        // Weights 0.4 and 0.6 give the label two fifths of the row width and the value three
        // fifths.
        Text(label, Modifier.weight(0.4f), color = EmergencyOnSurface.copy(alpha = 0.6f))
        Text(value, Modifier.weight(0.6f), color = EmergencyOnSurface)
    }
}

@Composable
private fun SwitchRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f), color = EmergencyOnSurface)
        // Switch only reports the new checked value; the caller must write it back, or the switch
        // stays in its old position.
        Switch(checked, onChange)
    }
}

/** Ansicht nach dem Absenden: die Quittung des Vorfalls, alle 5 s neu gelesen. */
@Composable
fun EmergencyActiveScreen(incidentId: String, onEndCrisis: () -> Unit) {
    val context = LocalContext.current
    var incident by remember { mutableStateOf<EmergencyIncident?>(null) }
    // Keyed on incidentId, so a new id cancels the running loop and starts another; leaving the
    // composition cancels the loop as well.
    LaunchedEffect(incidentId) {
        // One repository is created per launched effect and reused across all polls.
        val repository = EmergencyIncidentRepository(context)
        while (true) {
            // Each pass rereads all incidents and keeps the first one with the same id; if none
            // matches, incident becomes null and the receipt card disappears.
            incident = repository.getAllIncidents().firstOrNull { it.incidentId == incidentId }
            // A stored status change therefore shows up here after at most about five seconds plus
            // the read time.
            delay(5_000)
        }
    }
    Column(
        Modifier.fillMaxSize().background(EmergencyBackground).padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Krisenmodus aktiv", color = EmergencyRed, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        // Until the first read completes, only the title and the end button are shown.
        incident?.let { ReceiptCard(it) }
        Spacer(Modifier.height(8.dp))
        OutlinedButton(onClick = onEndCrisis, Modifier.fillMaxWidth(), content = ComposableSingletons.endCrisisButtonContent)
    }
}

/**
 * Formatting an Instant with date fields needs a zone. The system zone is read once, when this
 * property is first initialised, so a later zone change is not picked up.
 */
private val timeFormat = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss").withZone(ZoneId.systemDefault())

/**
 * A null time renders as a dash, for example an unset acknowledgedAt.
 */
private fun Instant?.shown(): String = this?.let { timeFormat.format(it) } ?: "–"

/**
 * The when is exhaustive over EmergencyStatus, so a new status will not compile until it gets a
 * label here.
 */
private fun EmergencyStatus.label(): String = when (this) {
    EmergencyStatus.DRAFT -> "Entwurf"
    EmergencyStatus.ARMED -> "Vorbereitet"
    EmergencyStatus.QUEUED -> "In Warteschlange"
    EmergencyStatus.WAITING_FOR_NETWORK -> "Wartet auf Netz"
    EmergencyStatus.TRANSMITTING -> "Wird gesendet"
    EmergencyStatus.RELAY_RECEIVED -> "Beim Relay eingegangen"
    EmergencyStatus.ACKNOWLEDGED -> "Bestätigt"
    EmergencyStatus.RETRYABLE_FAILURE -> "Fehler, neuer Versuch folgt"
    EmergencyStatus.FINAL_FAILURE -> "Senden fehlgeschlagen"
    EmergencyStatus.CANCELLED -> "Abgebrochen"
}

/** Quittungskarte eines gesendeten Vorfalls. */
@Composable
fun ReceiptCard(incident: EmergencyIncident) {
    Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = EmergencySurface)) {
        Column(Modifier.padding(16.dp)) {
            // The status label heads the card, above the detail rows.
            Text(incident.status.label(), color = EmergencyOnSurface, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            ConfirmRow("Vorfall", incident.incidentId)
            ConfirmRow("Kategorie", incident.category.displayName)
            ConfirmRow("Dringlichkeit", incident.urgency.displayName)
            ConfirmRow("Erstellt", incident.createdAt.shown())
            ConfirmRow("Quittung", incident.lastReceiptId ?: "–")
            ConfirmRow("Versuche", incident.attemptCount.toString())
            ConfirmRow("Letzter Versuch", incident.lastAttemptAt.shown())
            ConfirmRow("Bestätigt", incident.acknowledgedAt.shown())
        }
    }
}

// Die folgenden Formen rufen die Java-Klassen in app.chat und app.download auf.

@Composable
fun stepCategoryContent(category: EmergencyCategory?, onSelect: (EmergencyCategory) -> Unit, flags: Int): Unit? {
    // Each wrapper in this group draws the matching composable with its default arguments and
    // returns Unit typed as nullable.
    StepCategory(category, onSelect); return Unit
}

@Composable
fun stepUrgencyContent(urgency: EmergencyUrgency?, onSelect: (EmergencyUrgency) -> Unit, flags: Int): Unit? {
    StepUrgency(urgency, onSelect); return Unit
}

@Composable
fun primaryButtonContent(label: String, onClick: () -> Unit, flags: Int): Unit? {
    // PrimaryButton is called without enabled, so a button drawn through this wrapper is always
    // enabled.
    PrimaryButton(label, onClick); return Unit
}

@Composable
fun flowScreenContent(
    onSubmit: (EmergencyCategory, EmergencyUrgency, String, String, Boolean, Boolean) -> Unit,
    onDismiss: () -> Unit,
    flags: Int
): Unit? {
    EmergencyScreen(onSubmit, onDismiss); return Unit
}

@Composable
fun confirmRowContent(title: String, value: String, flags: Int): Unit? {
    ConfirmRow(title, value); return Unit
}

@Composable
fun stepMessageContent(
    message: String,
    medicalNote: String,
    onMessageChange: (String) -> Unit,
    onMedicalNoteChange: (String) -> Unit,
    onNext: () -> Unit,
    changed: Int
): Unit? {
    StepMessage(message, medicalNote, onMessageChange, onMedicalNoteChange, onNext); return Unit
}

@Composable
fun receiptCardContent(incident: EmergencyIncident, changed: Int): Unit? {
    ReceiptCard(incident); return Unit
}

/**
 * Each setter writes its state, which recomposes every composable reading it, and returns Unit.
 */
fun setIncludeLocation(state: MutableState<Boolean>, value: Boolean): Unit? { state.value = value; return Unit }
fun setIncludeBattery(state: MutableState<Boolean>, value: Boolean): Unit? { state.value = value; return Unit }
fun setSecondaryEnabled(state: MutableState<Boolean>, value: Boolean): Unit? { state.value = value; return Unit }
fun setMessageText(state: MutableState<String>, text: String): Unit? { state.value = text; return Unit }
fun setMedicalNoteText(state: MutableState<String>, text: String): Unit? { state.value = text; return Unit }

/**
 * These forward one selection to its callback; any step change happens inside the callback that
 * EmergencyScreen supplies.
 */
fun invokeUrgency(onSelect: (EmergencyUrgency) -> Unit, urgency: EmergencyUrgency): Unit? { onSelect(urgency); return Unit }
fun invokeCategory(onSelect: (EmergencyCategory) -> Unit, category: EmergencyCategory): Unit? { onSelect(category); return Unit }

/**
 * The step numbers match the when in EmergencyScreen: 2 is the message step and 3 the confirm
 * step.
 */
fun showMessageStep(step: MutableIntState): Unit? { step.intValue = 2; return Unit }
fun openMessageStep(step: MutableIntState): Unit? { step.intValue = 2; return Unit }
fun moveToConfirmStep(step: MutableIntState): Unit? { step.intValue = 3; return Unit }
