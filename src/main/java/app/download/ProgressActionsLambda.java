/*
 * Zero-argument callback whose behaviour is fixed by the kind chosen at construction, all acting
 * on one shared integer state.
 */
package app.download;

import androidx.compose.runtime.MutableIntState;

import emergency.ui.EmergencyScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProgressActionsLambda implements Function0 {
    public final int kind;
    public final MutableIntState state;

    public ProgressActionsLambda(MutableIntState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Converts a 0–100 percent to a 0–1 fraction, so 42 becomes 0.42f. Values outside
                // 0–100 are passed through without clamping.
                return Float.valueOf(this.state.getIntValue() / 100.0f);
            case 1:
                MutableIntState mutableIntState = this.state;
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return Unit.INSTANCE;
            case 2:
                return EmergencyScreenKt.showMessageStep(this.state);
            case 3:
                return EmergencyScreenKt.openMessageStep(this.state);
            // Any kind other than 0 to 3, including negative values, falls through to the
            // confirm-step move.
            default:
                return EmergencyScreenKt.moveToConfirmStep(this.state);
        }
    }
}
