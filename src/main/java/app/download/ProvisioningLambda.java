/*
 * A composable body that builds one of four nested UI layers for the provisioning activity, chosen
 * by caseIndex. Case 0 applies the theme and wraps case 1. Case 1 remembers a start callback
 * (DeferredAction 0) and a one-argument callback, then shows the provisioning screen. Case 2
 * applies the theme and wraps the default case, which remembers an ActivityLambda and shows the
 * download screen. Because DeferredAction 0 swaps the activity's content to case 2, the
 * provisioning screen's start action leads to the download screen.
 */
package app.download;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.chat.AppTheme;
import app.seed.ActionLambda;

import de.garlavio.app.provisioning.ProvisioningActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ProvisioningLambda implements Function2 {
    public final int caseIndex;
    public final ProvisioningActivity activity;
    public final ModelLocator locator;

    /**
     * The two constructors take the activity and the locator in opposite order. Both fill the same
     * fields, so callers may use either.
     */
    public ProvisioningLambda(ProvisioningActivity provisioningActivity, ModelLocator modelLocator, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = provisioningActivity;
        this.locator = modelLocator;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int caseIndex = this.caseIndex;
        ModelLocator modelLocator = this.locator;
        ProvisioningActivity provisioningActivity = this.activity;
        boolean falseFlag = false;
        boolean trueFlag = true;
        Composer composer = (Composer) composerArg;
        int changed = ((Integer) changedArg).intValue();
        switch (caseIndex) {
            case 0:
                // The body runs unless the low two bits of changed equal 2 and the composer allows
                // skipping. When it skips, skipToGroupEnd keeps the previous output.
                if (composer.shouldExecute((changed & 3) != 2 ? trueFlag : falseFlag, changed & 1)) {
                    // traceEventStart and traceEventEnd are called only while tracing is on, and
                    // they must stay paired around the body.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2019852481, changed, -1, "de.garlavio.app.provisioning.ProvisioningActivity.onCreate.<anonymous> (ProvisioningActivity.kt:49)");
                    }
                    // The theme receives a remembered composable that is case 1 of this class,
                    // with the same activity and locator.
                    AppTheme.ApplyTheme((Function2) ComposableLambdaKt.rememberComposableLambda(1952571661, true, new ProvisioningLambda(provisioningActivity, modelLocator, 1), composer, 54), composer, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                if (composer.shouldExecute((changed & 3) == 2 ? falseFlag : trueFlag, changed & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1952571661, changed, -1, "de.garlavio.app.provisioning.ProvisioningActivity.onCreate.<anonymous>.<anonymous> (ProvisioningActivity.kt:50)");
                    }
                    // The non-short-circuit | evaluates both changedInstance calls every time, so
                    // the composer's comparisons happen in the same order on each pass.
                    boolean instanceChanged = composer.changedInstance(provisioningActivity) | composer.changedInstance(modelLocator);
                    Object remembered = composer.rememberedValue();
                    // A new DeferredAction is built only on first composition or when either
                    // instance changed. Otherwise the stored callback is reused, so
                    // ProvisioningScreen receives a stable lambda.
                    if (instanceChanged || remembered == Composer.Companion.getEmpty()) {
                        remembered = new DeferredAction(0, provisioningActivity, modelLocator);
                        composer.updateRememberedValue(remembered);
                    }
                    Function0 onStart = (Function0) remembered;
                    // This second remembered slot must always be read after the first, because
                    // remembered values are matched by their position in the composition.
                    boolean instanceChanged2 = composer.changedInstance(provisioningActivity) | composer.changedInstance(modelLocator);
                    Object remembered2 = composer.rememberedValue();
                    if (instanceChanged2 || remembered2 == Composer.Companion.getEmpty()) {
                        remembered2 = new ActionLambda(8, provisioningActivity, modelLocator);
                        composer.updateRememberedValue(remembered2);
                    }
                    // ProvisioningScreen receives the start callback and a one-argument callback
                    // bound to the same activity and locator.
                    ProvisioningScreens.ProvisioningScreen(onStart, (Function1) remembered2, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                if (composer.shouldExecute((changed & 3) != 2 ? trueFlag : falseFlag, changed & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2095829182, changed, -1, "de.garlavio.app.provisioning.ProvisioningActivity.onCreate.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ProvisioningActivity.kt:52)");
                    }
                    // Builds the default case with the locator-first constructor, the same
                    // argument order DeferredAction uses when it builds case 2.
                    AppTheme.ApplyTheme((Function2) ComposableLambdaKt.rememberComposableLambda(80365456, true, new ProvisioningLambda(modelLocator, provisioningActivity, 3), composer, 54), composer, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(80365456, changed, -1, "de.garlavio.app.provisioning.ProvisioningActivity.onCreate.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ProvisioningActivity.kt:52)");
                    }
                    // Only the activity is compared, since the remembered ActivityLambda captures
                    // nothing else. The locator goes straight to DownloadScreen.
                    boolean instanceChanged3 = composer.changedInstance(provisioningActivity);
                    Object remembered3 = composer.rememberedValue();
                    if (instanceChanged3 || remembered3 == Composer.Companion.getEmpty()) {
                        // ActivityLambda gets mode 1 here, while the import screen's callback uses
                        // mode 0.
                        remembered3 = new ActivityLambda(provisioningActivity, 1);
                        composer.updateRememberedValue(remembered3);
                    }
                    ProvisioningScreens.DownloadScreen(modelLocator, (Function1) remembered3, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }

    public ProvisioningLambda(ModelLocator modelLocator, ProvisioningActivity provisioningActivity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.locator = modelLocator;
        this.activity = provisioningActivity;
    }
}
