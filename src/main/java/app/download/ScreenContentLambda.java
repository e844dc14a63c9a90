/*
 * Composable content callback that uses a kind code to pick one of several screens or screen parts
 * and passes it two captured arguments. The types that first and second must hold depend on kind,
 * because each branch casts them; a mismatched pair fails with ClassCastException only when the
 * callback is invoked. Kinds 0 and 1 render provisioning screens: the stored flags get their
 * lowest bit set and go through updateChangedFlags. Kinds 2 and above pass the raw flags and the
 * caller's changed int to emergency-screen helpers and return whatever those helpers return.
 */
package app.download;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import de.garlavio.emergency.model.EmergencyCategory;
import de.garlavio.emergency.model.EmergencyUrgency;

import emergency.ui.EmergencyScreenKt;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function6;

public final class ScreenContentLambda implements Function2 {
    public final int kind;
    /**
     * Untyped captured values. Kind 0 expects a Function0 and a Function1, kind 1 a ModelLocator
     * and a Function1, and kind 6 or any unmatched kind two Strings.
     */
    public final Object first;
    public final Object second;
    public final int flags;

    /**
     * Parameters here come in the order flags, kind, first, second. The other constructor takes
     * second first and types first as Function0, which fits kinds 0, 4 and 5.
     */
    public ScreenContentLambda(int flags, int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                Function0<Unit> action = (Function0) this.first;
                Function1 onResult = (Function1) this.second;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                ProvisioningScreens.ProvisioningScreen(action, onResult, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            }
            case 1: {
                ModelLocator modelLocator = (ModelLocator) this.first;
                Function1<File, Unit> onResult = (Function1) this.second;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                ProvisioningScreens.DownloadScreen(modelLocator, onResult, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            }
            case 2: {
                EmergencyCategory category = (EmergencyCategory) this.first;
                Function1<EmergencyCategory, Unit> onSelect = (Function1) this.second;
                Composer composer = (Composer) composerArg;
                // Unboxing the changed argument throws NullPointerException if it is null.
                int changed = (Integer) changedArg;
                return EmergencyScreenKt.stepCategoryContent(category, onSelect, this.flags, composer, changed);
            }
            case 3: {
                EmergencyUrgency urgency = (EmergencyUrgency) this.first;
                Function1<EmergencyUrgency, Unit> onSelect = (Function1) this.second;
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                return EmergencyScreenKt.stepUrgencyContent(urgency, onSelect, this.flags, composer, changed);
            }
            case 4: {
                // For this kind the label sits in second and the click action in first, the
                // reverse of the string order the default branch reads.
                String label = (String) this.second;
                Function0<Unit> onClick = (Function0) this.first;
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                return EmergencyScreenKt.primaryButtonContent(label, onClick, this.flags, composer, changed);
            }
            case 5: {
                Function6 onSubmit = (Function6) this.second;
                Function0<Unit> onDismiss = (Function0) this.first;
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                return EmergencyScreenKt.flowScreenContent(onSubmit, onDismiss, this.flags, composer, changed);
            }
            // Reached for kind 6 and for any other value not listed, so an unexpected kind is
            // rendered as a title/value row.
            default: {
                String title = (String) this.first;
                String value = (String) this.second;
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                return EmergencyScreenKt.confirmRowContent(title, value, this.flags, composer, changed);
            }
        }
    }

    public ScreenContentLambda(Object second, Function0 first, int flags, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.flags = flags;
    }
}
