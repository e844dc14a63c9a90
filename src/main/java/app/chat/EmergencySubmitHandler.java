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
        IncidentSubmitter incidentViewModel = new IncidentSubmitter(emergencyIncidentRepository, emergencyCategory, emergencyUrgency, text, text2, booleanValue, booleanValue2, this.$flagState$delegate, this.$resultState$delegate);
        // This runs on GlobalScope, not on a scope supplied by the caller.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, incidentViewModel);
        return Unit.INSTANCE;
    }
}
