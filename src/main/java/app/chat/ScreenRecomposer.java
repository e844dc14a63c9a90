/*
 * Re-runs ChatComposables.developerScreen with the engine, report list, running flag and both
 * callbacks captured at construction. Its changed flags are handled the same way as in the other
 * recompose helpers.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.assistant.AssistantEngine;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenRecomposer implements Function2 {
    public final int $$changed;
    public final boolean $running;
    public final AssistantEngine $engine;
    public final Function0 $onClick;
    public final Function0 $onDismiss;
    public final List $reports;

    public ScreenRecomposer(AssistantEngine assistantEngine, List reports, boolean running, Function0 onClick, Function0 onDismiss, int changed) {
        this.$engine = assistantEngine;
        this.$reports = reports;
        this.$running = running;
        this.$onClick = onClick;
        this.$onDismiss = onDismiss;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object flagsArg) {
        Composer composer = (Composer) composerArg;
        ((Number) flagsArg).intValue();
        // The flags supplied by the caller are discarded. The captured flags, with bit 0 set, are
        // normalized by updateChangedFlags and forwarded instead.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        ChatComposables.developerScreen(this.$engine, this.$reports, this.$running, this.$onClick, this.$onDismiss, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
