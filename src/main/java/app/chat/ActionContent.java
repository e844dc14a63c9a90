/*
 * Packs the arguments of one of two composable calls into a two-argument function, so that the
 * call can be replayed with a fresh composer. The constructor that is used sets mode. invoke then
 * reads the shared slots back with the casts that this mode expects. Mode 0 redraws the chat
 * screen, and any other mode renders the emergency message step.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.assistant.AssistantEngine;
import app.conversation.ChatMessagesViewModel;
import emergency.ui.EmergencyScreenKt;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionContent implements Function2 {
    public final int mode;
    public final Object firstArg;
    public final Object secondArg;
    public final Function thirdArg;
    public final Function fourthArg;
    public final Function0 fifthArg;
    /**
     * These are the recomposition flags the wrapper was built with. Mode 0 sets bit 0 before
     * passing them on, and the other mode passes them unchanged.
     */
    public final int changed;

    public ActionContent(String message, String medicalNote, Function1 onMessageChange, Function1 onMedicalNoteChange, Function0 onNext, int changed) {
        this.mode = 1;
        this.firstArg = message;
        this.secondArg = medicalNote;
        this.thirdArg = onMessageChange;
        this.fourthArg = onMedicalNoteChange;
        this.fifthArg = onNext;
        this.changed = changed;
    }

    public ActionContent(AssistantEngine engine, ChatMessagesViewModel viewModel, Function0 onOpenModelPicker, Function0 onOpenSettings, Function0 onOpenEmergency, int changed) {
        this.mode = 0;
        this.firstArg = engine;
        this.secondArg = viewModel;
        // In this mode the slots do not follow argument order. The model picker callback goes to
        // fifthArg, and the settings and emergency callbacks go to thirdArg and fourthArg. invoke
        // reads them back the same way.
        this.fifthArg = onOpenModelPicker;
        this.thirdArg = onOpenSettings;
        this.fourthArg = onOpenEmergency;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        switch (this.mode) {
            case 0: {
                AssistantEngine engine = (AssistantEngine) this.firstArg;
                ChatMessagesViewModel viewModel = (ChatMessagesViewModel) this.secondArg;
                Function0 onOpenSettings = (Function0) this.thirdArg;
                Function0 onOpenEmergency = (Function0) this.fourthArg;
                Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).getClass();
                // OR with 1 forces bit 0 on, so for changed 6 the value handed to
                // updateChangedFlags is 7.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                MainScreensKt.chatScreen(engine, viewModel, this.fifthArg, onOpenSettings, onOpenEmergency, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                String message = (String) this.firstArg;
                String medicalNote = (String) this.secondArg;
                Function1 onMessageChange = (Function1) this.thirdArg;
                Function1 onMedicalNoteChange = (Function1) this.fourthArg;
                Composer composer = (Composer) composerArg;
                int flags = (Integer) flagsArg;
                return EmergencyScreenKt.stepMessageContent(message, medicalNote, onMessageChange, onMedicalNoteChange, this.fifthArg, this.changed, composer, flags);
            }
        }
    }
}
