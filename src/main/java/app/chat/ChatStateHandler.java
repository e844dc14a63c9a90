/*
 * Routes one value from a UI callback into a shared MutableState. Depending on mode, it stores the
 * value directly, hands state and value to an emergency screen setter, or lays out a lazy list
 * from the state's contents.
 */
package app.chat;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import emergency.ui.EmergencyScreenKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Single-argument callback whose action is picked by mode. Any mode above 5 falls to the medical
 * note text setter. An argument of the wrong type fails its cast.
 */
public final class ChatStateHandler implements Function1 {
    public final int mode;
    public final MutableState state;

    public ChatStateHandler(MutableState state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.mode) {
            case 0:
                // Only this mode writes the state itself and returns Unit. Modes 2 and above
                // return whatever their setter returns.
                this.state.setValue((String) arg);
                return Unit.INSTANCE;
            case 1: {
                LazyListScope lazyListScope = (LazyListScope) arg;
                // Here the state must hold a List. Its size sets the item count, so an empty list
                // adds no items, and a ToolChipRenderer over the same list draws each item.
                List toolEvents = (List) this.state.getValue();
                lazyListScope.items(toolEvents.size(), null, new IndexedListInvoker(toolEvents, 1, NullFunction.VARIANT_2), new ToolChipRenderer(toolEvents).getContent());
                return Unit.INSTANCE;
            }
            case 2: {
                boolean enabled = (Boolean) arg;
                return EmergencyScreenKt.setIncludeLocation(this.state, enabled);
            }
            case 3: {
                boolean checked = (Boolean) arg;
                return EmergencyScreenKt.setIncludeBattery(this.state, checked);
            }
            case 4: {
                boolean enabled = (Boolean) arg;
                return EmergencyScreenKt.setSecondaryEnabled(this.state, enabled);
            }
            case 5:
                return EmergencyScreenKt.setMessageText(this.state, (String) arg);
            default:
                return EmergencyScreenKt.setMedicalNoteText(this.state, (String) arg);
        }
    }
}
