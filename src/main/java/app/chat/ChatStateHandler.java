package app.chat;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import emergency.ui.EmergencyScreenKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/**
 * Single-argument callback whose action is picked by mode. Any mode above 5 falls to the secondary
 * value text setter. An argument of the wrong type fails its cast.
 */
public final class ChatStateHandler implements Function1 {
    public final int mode;
    public final MutableState state;

    public ChatStateHandler(MutableState state, int i) {
        this.mode = i;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                this.state.setValue((String) obj);
                return Unit.INSTANCE;
            case 1: {
                LazyListScope lazyListScope = (LazyListScope) obj;
                // The list is read once, so the item count and the renderer work from the same
                // list even if the state changes later.
                List value = (List) this.state.getValue();
                // With a null key, items are keyed by their position in the list.
                lazyListScope.items(value.size(), null, new IndexedListInvoker(value, 1, NullFunction.VARIANT_2), (Function4) new ToolChipRenderer(value).getContent());
                return Unit.INSTANCE;
            }
            case 2: {
                boolean bool = (Boolean) obj;
                return EmergencyScreenKt.setPrimaryEnabled(this.state, bool);
            }
            case 3: {
                boolean bool = (Boolean) obj;
                return EmergencyScreenKt.setPrimaryChecked(this.state, bool);
            }
            case 4: {
                boolean bool = (Boolean) obj;
                return EmergencyScreenKt.setSecondaryEnabled(this.state, bool);
            }
            case 5:
                return EmergencyScreenKt.setPrimaryValueText(this.state, (String) obj);
            default:
                return EmergencyScreenKt.setSecondaryValueText(this.state, (String) obj);
        }
    }
}
