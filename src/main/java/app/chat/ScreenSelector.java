/*
 * Switches the shared screen-mode state to a destination fixed by kind. Each instance acts as a
 * click callback for one navigation target.
 */
package app.chat;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScreenSelector implements Function0 {
    public final int kind;
    public final MutableState $screenMode$delegate;

    public ScreenSelector(MutableState screenMode, int kind) {
        this.kind = kind;
        this.$screenMode$delegate = screenMode;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.$screenMode$delegate.setValue(ScreenMode.MODEL_PICKER);
                return Unit.INSTANCE;
            case 1:
                this.$screenMode$delegate.setValue(ScreenMode.DEVELOPER);
                return Unit.INSTANCE;
            case 2:
                // Kind 2 clears the mode to null instead of choosing a screen.
                this.$screenMode$delegate.setValue(null);
                return Unit.INSTANCE;
            case 3:
                this.$screenMode$delegate.setValue(ScreenMode.EMERGENCY);
                return Unit.INSTANCE;
            case 4:
                // Kinds 4, 5 and every kind outside 0 to 5 all select CHAT. For example, kind 9
                // sets CHAT.
                this.$screenMode$delegate.setValue(ScreenMode.CHAT);
                return Unit.INSTANCE;
            case 5:
                this.$screenMode$delegate.setValue(ScreenMode.CHAT);
                return Unit.INSTANCE;
            default:
                this.$screenMode$delegate.setValue(ScreenMode.CHAT);
                return Unit.INSTANCE;
        }
    }
}
