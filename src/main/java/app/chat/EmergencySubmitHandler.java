package app.chat;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import de.garlavio.emergency.model.EmergencyCategory;
import de.garlavio.emergency.model.EmergencyUrgency;
import de.garlavio.emergency.outbox.EmergencyIncidentRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function6;

/**
 * Takes category, urgency, two texts and two flags, and launches an incident submission that
 * writes its outcome to the two states.
 */
public final class EmergencySubmitHandler implements Function6 {
    public final MutableState $flagState$delegate;
    public final MutableState $resultState$delegate;
    public final Context context;

    public EmergencySubmitHandler(Context context, MutableState mutableState, MutableState mutableState2) {
        this.context = context;
        this.$flagState$delegate = mutableState;
        this.$resultState$delegate = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function6
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6) {
        EmergencyCategory emergencyCategory = (EmergencyCategory) obj;
        EmergencyUrgency emergencyUrgency = (EmergencyUrgency) obj2;
        String text = (String) obj3;
        String text2 = (String) obj4;
        // The casts throw ClassCastException if the caller passes arguments in another order or of
        // other types.
        boolean booleanValue = ((Boolean) obj5).booleanValue();
        boolean booleanValue2 = ((Boolean) obj6).booleanValue();
        // A fresh repository is built on every invocation.
        EmergencyIncidentRepository emergencyIncidentRepository = new EmergencyIncidentRepository(this.context);
        k4.e_2 coroutineContextHolder = d4.s0_2.a;
        k4.d_2 launchContext = k4.d_2.b;
        IncidentSubmitter incidentViewModel = new IncidentSubmitter(emergencyIncidentRepository, emergencyCategory, emergencyUrgency, text, text2, booleanValue, booleanValue2, this.$flagState$delegate, this.$resultState$delegate, null);
        // This runs on d4.g1_2.b, not on a scope supplied by the caller.
        d4.g0_2.m(d4.g1_2.b, launchContext, null, incidentViewModel, 2);
        return Unit.INSTANCE;
    }
}
