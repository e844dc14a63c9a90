/*
 * A two-argument lambda that covers two composable layers for importing a model from a Uri, plus a
 * tool-event callback, chosen by caseIndex. Case 0 applies the theme and wraps case 1. Case 1
 * remembers an ActivityLambda for the activity and shows the import screen with the Uri and the
 * locator. Any other index treats firstArg as an AssistantEngine and the two arguments as a tool
 * name and a summary. It then appends a ToolEvent to one state and writes a status line to
 * another.
 */
package app.download;

import android.net.Uri;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.assistant.AssistantEngine;
import app.chat.AppTheme;
import app.chat.ToolEvent;
import app.tool.Tool;

import de.garlavio.app.provisioning.ProvisioningActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StateLambda implements Function2 {
    public final int caseIndex;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * The three Object fields are untyped, and each case casts them to what it needs, so an index
     * that does not match the stored values fails with ClassCastException.
     */
    public StateLambda(Object firstArg, Object secondArg, Object thirdArg, int caseIndex) {
        this.caseIndex = caseIndex;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Composer composer;
        int caseIndex = this.caseIndex;
        boolean trueFlag = true;
        boolean falseFlag = false;
        Object third = this.thirdArg;
        Object second = this.secondArg;
        Object first = this.firstArg;
        switch (caseIndex) {
            case 0:
                Uri uri = (Uri) first;
                ModelLocator modelLocator = (ModelLocator) second;
                ProvisioningActivity provisioningActivity = (ProvisioningActivity) third;
                composer = (Composer) arg1;
                int changed = ((Integer) arg2).intValue();
                // falseFlag is never reassigned and stays false, so the body is skipped
                // only if shouldExecute declines when (changed & 3) == 2.
                if (composer.shouldExecute((changed & 3) != 2 ? true : falseFlag, changed & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1193852417, changed, -1, "de.garlavio.app.provisioning.ProvisioningActivity.onCreate.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ProvisioningActivity.kt:55)");
                    }
                    // Nests case 1 with the same Uri, locator and activity inside the theme,
                    // remembered across recompositions under its key.
                    AppTheme.ApplyTheme((Function2) ComposableLambdaKt.rememberComposableLambda(-323020045, true, new StateLambda(uri, modelLocator, provisioningActivity, 1), composer, 54), composer, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                Uri uri2 = (Uri) first;
                ModelLocator modelLocator2 = (ModelLocator) second;
                ProvisioningActivity provisioningActivity2 = (ProvisioningActivity) third;
                composer = (Composer) arg1;
                int changed2 = ((Integer) arg2).intValue();
                if (composer.shouldExecute((changed2 & 3) == 2 ? falseFlag : trueFlag, changed2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-323020045, changed2, -1, "de.garlavio.app.provisioning.ProvisioningActivity.onCreate.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ProvisioningActivity.kt:55)");
                    }
                    // Only the activity is checked, so a new Uri or locator alone does not rebuild
                    // the remembered callback. Both are passed to ImportScreen directly.
                    boolean instanceChanged = composer.changedInstance(provisioningActivity2);
                    Object remembered = composer.rememberedValue();
                    if (instanceChanged || remembered == Composer.Companion.getEmpty()) {
                        // falseFlag is always false here, so ActivityLambda gets mode 0.
                        // ProvisioningLambda case 3 passes mode 1 instead.
                        remembered = new ActivityLambda(provisioningActivity2, falseFlag ? 1 : 0);
                        composer.updateRememberedValue(remembered);
                    }
                    ProvisioningScreens.ImportScreen(uri2, modelLocator2, (Function1) remembered, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                String toolName = (String) arg1;
                // A name with no registered tool gives a null lookup and falls back to an empty
                // version rather than failing, so an unknown tool still adds an event.
                Tool tool = ((AssistantEngine) first).toolRegistry.tools.get(toolName);
                String version = tool != null ? tool.getVersion() : "";
                // secondArg's list is replaced by the result of passing it and a new ToolEvent to
                // plus. thirdArg becomes the tool name with a wrench prefix.
                String summary = (String) arg2;
                ((MutableState) second).setValue(CollectionsKt.plus((List) ((MutableState) second).getValue(), new ToolEvent(toolName, version, summary, true)));
                ((MutableState) third).setValue("🔧 " + toolName);
                return Unit.INSTANCE;
        }
    }
}
