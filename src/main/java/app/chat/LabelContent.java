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
    public final int kind;

    public LabelContent(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Kinds 0 to 3 draw their label here, 4 and 5 delegate, and any other value draws the
        // end-crisis content.
        switch (this.kind) {
            case 0:
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Number) obj3).intValue();
                // Compose skip check: the body runs unless bits 0 and 4 say nothing changed. For
                // example, 16 skips the body and 17 runs it.
                if (composer.shouldExecute(((intValue & 17) != 16) | ((intValue & 1) != 0), intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        // This trace key matches the key passed when importModelLabel is created.
                        ComposerKt.traceEventStart(-1871348684, intValue, -1, "de.garlavio.app.ComposableSingletons$MainActivityKt.lambda$-1871348684.<anonymous> (MainActivity.kt:477)");
                    }
                    // An 8 dp gap separates the icon from the label.
                    Glyphs.importModelLabel(composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // On a skip, the composer jumps past this group and keeps the earlier output.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                RowScope rowScope2 = (RowScope) obj;
                Composer composer2 = (Composer) obj2;
                int intValue2 = ((Number) obj3).intValue();
                if (composer2.shouldExecute(((intValue2 & 17) != 16) | ((intValue2 & 1) != 0), intValue2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1802721661, intValue2, -1, "de.garlavio.app.provisioning.ComposableSingletons$ProvisioningActivityKt.lambda$-1802721661.<anonymous> (ProvisioningActivity.kt:125)");
                    }
                    // Unlike the other labels, this one is set in medium weight.
                    ProvisioningLabels.DownloadLabel(composer2, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                RowScope rowScope3 = (RowScope) obj;
                Composer composer3 = (Composer) obj2;
                int intValue3 = ((Number) obj3).intValue();
                if (composer3.shouldExecute(((intValue3 & 17) != 16) | ((intValue3 & 1) != 0), intValue3 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1932452673, intValue3, -1, "de.garlavio.app.provisioning.ComposableSingletons$ProvisioningActivityKt.lambda$1932452673.<anonymous> (ProvisioningActivity.kt:136)");
                    }
                    // No colour is set here, so the Text default applies.
                    ProvisioningLabels.ImportLabel(composer3, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 3:
                RowScope rowScope4 = (RowScope) obj;
                Composer composer4 = (Composer) obj2;
                int intValue4 = ((Number) obj3).intValue();
                if (composer4.shouldExecute(((intValue4 & 17) != 16) | ((intValue4 & 1) != 0), intValue4 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1527494985, intValue4, -1, "de.garlavio.app.provisioning.ComposableSingletons$ProvisioningActivityKt.lambda$1527494985.<anonymous> (ProvisioningActivity.kt:208)");
                    }
                    // No font size is set, so the Text default applies instead of the 15 sp used
                    // above.
                    ProvisioningLabels.RetryLabel(composer4, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 4:
                return ComposableSingletons.emergencyButtonContent((RowScope) obj, (Composer) obj2, ((Number) obj3).intValue());
            case 5:
                return ComposableSingletons.backButtonContent((RowScope) obj, (Composer) obj2, ((Number) obj3).intValue());
            default:
                // Kinds above 5 fall through to here as well.
                return ComposableSingletons.endCrisisButtonContent((RowScope) obj, (Composer) obj2, ((Number) obj3).intValue());
        }
    }
}
