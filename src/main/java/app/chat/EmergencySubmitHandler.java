/*
 * Receives the six values of an emergency report (category, urgency, message, medical note, and
 * the two include flags). It hands them to an IncidentSubmitter coroutine on the IO dispatcher.
 * The coroutine also gets the active-incident and screen-mode states, so results can be written
 * back through them. The handler itself returns immediately, without waiting for the submission.
 */
package app.chat;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import de.garlavio.emergency.model.EmergencyCategory;
import de.garlavio.emergency.model.EmergencyUrgency;
import de.garlavio.emergency.outbox.EmergencyIncidentRepository;

import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlin.jvm.functions.Function6;

public final class EmergencySubmitHandler implements Function6 {
    public final MutableState $activeIncidentId$delegate;
    public final MutableState $screenMode$delegate;
    public final Context context;

    public EmergencySubmitHandler(Context context, MutableState activeIncidentId, MutableState screenMode) {
        this.context = context;
        this.$activeIncidentId$delegate = activeIncidentId;
        this.$screenMode$delegate = screenMode;
    }

    @Override // kotlin.jvm.functions.Function6
    public final Object invoke(Object categoryArg, Object urgencyArg, Object messageArg, Object medicalNoteArg, Object includeLocationArg, Object includeBatteryArg) {
        EmergencyCategory category = (EmergencyCategory) categoryArg;
        EmergencyUrgency urgency = (EmergencyUrgency) urgencyArg;
        String message = (String) messageArg;
        String medicalNote = (String) medicalNoteArg;
        // Each flag must arrive as a Boolean. A null argument throws NullPointerException when
        // unboxed, and any other type throws ClassCastException.
        boolean includeLocation = ((Boolean) includeLocationArg).booleanValue();
        boolean includeBattery = ((Boolean) includeBatteryArg).booleanValue();
        // A fresh repository is built from the stored context on every submission. No repository
        // instance is shared between calls.
        EmergencyIncidentRepository emergencyIncidentRepository = new EmergencyIncidentRepository(this.context);
        // This runs on GlobalScope, not on a scope supplied by the caller.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new IncidentSubmitter(emergencyIncidentRepository, category, urgency, message, medicalNote, includeLocation, includeBattery, this.$activeIncidentId$delegate, this.$screenMode$delegate));
        return Unit.INSTANCE;
    }
}
