/*
 * Renders the row content for several buttons, with the integer kind choosing which content to
 * draw. Kinds 0 to 3 share one pattern: check the flags, optionally open a trace section, call one
 * label composable, close the trace section. Kinds 4, 5 and any other value pass the same three
 * arguments to helpers in emergency.ui.ComposableSingletons and return whatever those helpers
 * return. One class serves many buttons, and the kind is fixed when the instance is created.
 */
package app.chat;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.AddKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import app.download.ProvisioningLabels;

import emergency.ui.ComposableSingletons;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class LabelContent implements Function3 {
    /**
     * Selects the branch in invoke. Kind 0 is the import-model label, 1 to 3 are provisioning
     * labels, and 4 and 5 are emergency-screen buttons. Every other value falls to the default
     * branch.
     */
    public final int kind;

    public LabelContent(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object rowScopeArg, Object composerArg, Object flagsArg) {
        // The arguments are cast separately inside each branch. A wrong argument type therefore
        // surfaces as a ClassCastException in whichever branch is taken.
        switch (this.kind) {
            case 0:
                RowScope rowScope = (RowScope) rowScopeArg;
                Composer composer = (Composer) composerArg;
                int flags = ((Number) flagsArg).intValue();
                // This uses the same skip test as the other row contents. Flags of 16 let the
                // composer skip, while 0, 1 or 17 force the body to run.
                if (composer.shouldExecute(((flags & 17) != 16) | ((flags & 1) != 0), flags & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        // The trace text serves only as a label for tracing tools, and only while
                        // isTraceInProgress is true. It has no effect on what is drawn.
                        ComposerKt.traceEventStart(-1871348684, flags, -1, "de.garlavio.app.ComposableSingletons$MainActivityKt.lambda$-1871348684.<anonymous> (MainActivity.kt:477)");
                    }
                    // Passing 0 as the changed flags gives the label no information about
                    // stability, so it decides on its own whether to recompose.
                    Glyphs.importModelLabel(composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Taken when the flags allow skipping. The label emitted last time is kept in
                    // place.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                RowScope rowScope2 = (RowScope) rowScopeArg;
                Composer composer2 = (Composer) composerArg;
                int flags2 = ((Number) flagsArg).intValue();
                if (composer2.shouldExecute(((flags2 & 17) != 16) | ((flags2 & 1) != 0), flags2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1802721661, flags2, -1, "de.garlavio.app.provisioning.ComposableSingletons$ProvisioningActivityKt.lambda$-1802721661.<anonymous> (ProvisioningActivity.kt:125)");
                    }
                    // Same flag handling as kind 0, but draws the provisioning download label.
                    ProvisioningLabels.DownloadLabel(composer2, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                RowScope rowScope3 = (RowScope) rowScopeArg;
                Composer composer3 = (Composer) composerArg;
                int flags3 = ((Number) flagsArg).intValue();
                if (composer3.shouldExecute(((flags3 & 17) != 16) | ((flags3 & 1) != 0), flags3 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1932452673, flags3, -1, "de.garlavio.app.provisioning.ComposableSingletons$ProvisioningActivityKt.lambda$1932452673.<anonymous> (ProvisioningActivity.kt:136)");
                    }
                    // Draws the provisioning import label, following the same skip and trace
                    // steps.
                    ProvisioningLabels.ImportLabel(composer3, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 3:
                RowScope rowScope4 = (RowScope) rowScopeArg;
                Composer composer4 = (Composer) composerArg;
                int flags4 = ((Number) flagsArg).intValue();
                if (composer4.shouldExecute(((flags4 & 17) != 16) | ((flags4 & 1) != 0), flags4 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1527494985, flags4, -1, "de.garlavio.app.provisioning.ComposableSingletons$ProvisioningActivityKt.lambda$1527494985.<anonymous> (ProvisioningActivity.kt:208)");
                    }
                    // Draws the provisioning retry label. Again the flags are checked first, so
                    // the call is skipped when allowed.
                    ProvisioningLabels.RetryLabel(composer4, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 4:
                // No flag test or trace section happens here. The emergency helper gets the raw
                // flags and is responsible for its own skipping.
                return ComposableSingletons.emergencyButtonContent((RowScope) rowScopeArg, (Composer) composerArg, ((Number) flagsArg).intValue());
            case 5:
                // Handled like kind 4, but delegates to the back-button content.
                return ComposableSingletons.backButtonContent((RowScope) rowScopeArg, (Composer) composerArg, ((Number) flagsArg).intValue());
            default:
                // Any kind other than 0 to 5, including negative values, ends up here. For
                // example, kind 6 or kind -1 both draw the end-crisis button content.
                return ComposableSingletons.endCrisisButtonContent((RowScope) rowScopeArg, (Composer) composerArg, ((Number) flagsArg).intValue());
        }
    }
}
