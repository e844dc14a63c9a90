/*
 * A zero-argument callback that runs one of three actions on the stored target and argument,
 * chosen by caseIndex. Case 0 treats the target as the provisioning activity and the argument as
 * its ModelLocator, then replaces the activity's Compose content with a ProvisioningLambda in case
 * 2. Case 1 passes the Function1 target and an urgency to an EmergencyScreenKt helper and returns
 * that helper's result. Any other index does the same with a category.
 */
package app.download;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.activity.compose.ComponentActivityKt;

import de.garlavio.app.provisioning.ProvisioningActivity;
import de.garlavio.emergency.model.EmergencyCategory;
import de.garlavio.emergency.model.EmergencyUrgency;

import emergency.ui.EmergencyScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DeferredAction implements Function0 {
    public final int caseIndex;
    public final Object target;
    public final Object argument;

    public DeferredAction(int caseIndex, Object target, Object argument) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        int caseIndex = this.caseIndex;
        Object argument = this.argument;
        Object target = this.target;
        switch (caseIndex) {
            case 0:
                ProvisioningActivity provisioningActivity = (ProvisioningActivity) target;
                ModelLocator modelLocator = (ModelLocator) argument;
                // setContent replaces whatever the activity was showing. The lambda is built with
                // the locator-first constructor, matching ProvisioningLambda's second constructor.
                ComponentActivityKt.setContent(provisioningActivity, null, (kotlin.jvm.functions.Function2) ComposableLambdaKt.composableLambdaInstance(-2095829182, true, new ProvisioningLambda(modelLocator, provisioningActivity, 2)));
                return Unit.INSTANCE;
            case 1:
                return EmergencyScreenKt.invokeUrgency((Function1) target, (EmergencyUrgency) argument);
            // default covers every index other than 0 and 1, so any such index is treated as a
            // category, and a mismatched argument type fails the cast.
            default:
                return EmergencyScreenKt.invokeCategory((Function1) target, (EmergencyCategory) argument);
        }
    }
}
