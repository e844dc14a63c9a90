/*
 * Renders the label inside the benchmark button, choosing between two layouts from the captured
 * running flag. When the flag is true it emits a spinner followed by a "running" label. Otherwise
 * it emits a single start label that mentions 20 cases. Each branch sits in its own replace group
 * so the composer can tell the two layouts apart. The whole body is skipped when the incoming
 * flags allow it.
 */
package app.chat;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class BenchmarkButtonContent implements Function3 {
    /**
     * Captured once at construction. A new instance is needed to switch between the running and
     * idle layouts.
     */
    public final boolean $running;

    public BenchmarkButtonContent(boolean running) {
        this.$running = running;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object rowScopeArg, Object composerArg, Object flagsArg) {
        RowScope rowScope = (RowScope) rowScopeArg;
        Composer composer = (Composer) composerArg;
        int flags = ((Number) flagsArg).intValue();
        // The body runs unless bit 16 is set while bit 0 is clear. For example, flags = 16 gives
        // (16 & 17) == 16 and (16 & 1) == 0, so both operands are false and the composer may skip.
        // With flags = 0 or flags = 17 at least one operand is true, so the body runs.
        if (composer.shouldExecute(((flags & 17) != 16) | ((flags & 1) != 0), flags & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(183534984, flags, -1, "de.garlavio.app.DeveloperScreen.<anonymous>.<anonymous> (MainActivity.kt:753)");
            }
            if (this.$running) {
                // The two branches use different group keys. Without separate groups, switching
                // branches would make the composer match the spinner's slots against the idle
                // label's slots.
                composer.startReplaceGroup(197388123);
                BenchmarkButtonLabelKt.benchmarkSpinner(composer, 0);
                BenchmarkButtonLabelKt.benchmarkLabel("Benchmark l\u00e4uft...", composer, 0);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(197703486);
                BenchmarkButtonLabelKt.benchmarkLabel("\u25b6  Benchmark starten (20 F\u00e4lle)", composer, 0);
                composer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Reuses the slots emitted last time instead of emitting anything new.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
