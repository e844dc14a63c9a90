/*
 * Replays the thinking indicator in a stored color with a fresh composer. It ignores the incoming
 * flags and uses the stored changed value with bit 0 set.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ColorContent implements Function2 {
    public final long color;
    public final int changed;

    public ColorContent(long color, int changed) {
        this.color = color;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        MainScreensKt.thinkingIndicator(this.color, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
