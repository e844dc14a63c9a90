/*
 * Holds one argument and its recomposition flags. On invoke it replays one of three composable
 * calls, chosen by mode: a tool telemetry chip, the app theme around nested content, or an
 * incident receipt card.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import de.garlavio.emergency.model.EmergencyIncident;
import emergency.ui.EmergencyScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeferredCompose implements Function2 {
    /**
     * Mode 0 picks the chip and mode 1 the theme. Every other value falls to the receipt card, so
     * content must match the type that each branch casts to.
     */
    public final int mode;
    public final Object content;
    public final int changed;

    public DeferredCompose(Object content, int changed, int mode) {
        this.mode = mode;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        switch (this.mode) {
            case 0:
                ToolEvent toolEvent = (ToolEvent) this.content;
                Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).intValue();
                MainScreensKt.toolTelemetryChip(toolEvent, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 1:
                Function2 content = (Function2) this.content;
                Composer themeComposer = (Composer) composerArg;
                ((Integer) flagsArg).intValue();
                AppTheme.ApplyTheme(content, themeComposer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                EmergencyIncident incident = (EmergencyIncident) this.content;
                Composer incidentComposer = (Composer) composerArg;
                int incidentFlags = (Integer) flagsArg;
                // Unlike the first two branches, this one passes the stored changed value and the
                // incoming flags through unaltered and returns the callee's result.
                return EmergencyScreenKt.receiptCardContent(incident, this.changed, incidentComposer, incidentFlags);
        }
    }
}
