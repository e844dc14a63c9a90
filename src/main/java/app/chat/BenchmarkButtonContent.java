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
    public final boolean $running;

    public BenchmarkButtonContent(boolean z) {
        this.$running = z;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        RowScope rowScope = (RowScope) obj;
        Composer composer = (Composer) obj2;
        int intValue = ((Number) obj3).intValue();
        if (composer.shouldExecute(((intValue & 17) != 16) | ((intValue & 1) != 0), intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(183534984, intValue, -1, "de.garlavio.app.DeveloperScreen.<anonymous>.<anonymous> (MainActivity.kt:753)");
            }
            // The two branches use different group keys, so flipping $running replaces the content
            // instead of reusing the other branch's slots.
            if (this.$running) {
                composer.startReplaceGroup(197388123);
                // The spinner is 18 dp with a 2 dp stroke and is followed by an 8 dp gap, which
                // keeps the row compact beside the text.
                ProgressIndicatorKt.CircularProgressIndicator_LxG7B9w(SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(18)), Color.Companion.getWhite_0d7_KjU(), Dp.constructor_impl(2), 0L, 0, composer, 438, 24);
                SpacerKt.Spacer(SizeKt.width_3ABfNKs(Modifier.Companion, Dp.constructor_impl(8)), composer, 6);
                TextKt.Text__4IGK_g("Benchmark l\u00e4uft...", null, Color.Companion.getWhite_0d7_KjU(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(197703486);
                TextKt.Text__4IGK_g("\u25b6  Benchmark starten (20 F\u00e4lle)", null, Color.Companion.getWhite_0d7_KjU(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066);
                composer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
