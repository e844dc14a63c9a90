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

/**
 * Two-argument lambda whose captured values depend on caseIndex. Cases 0 and 1 are composable
 * bodies for ImportScreen, taking Uri, locator and activity. The default case handles a tool
 * event, taking engine, list state and text state.
 */
public final class StateLambda implements Function2 {
    public final int caseIndex;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    public StateLambda(Object obj, Object obj2, Object obj3, int i) {
        this.caseIndex = i;
        this.firstArg = obj;
        this.secondArg = obj2;
        this.thirdArg = obj3;
    }

    @Override
    public final Object invoke(Object obj, Object arg) {
        Composer composer;
        int caseIndex = this.caseIndex;
        boolean trueFlag = true;
        boolean isTraceInProgress = false;
        Object obj2 = this.thirdArg;
        Object obj3 = this.secondArg;
        Object obj4 = this.firstArg;
        switch (caseIndex) {
            case 0:
                Uri uri = (Uri) obj4;
                ModelLocator modelLocator = (ModelLocator) obj3;
                ProvisioningActivity provisioningActivity = (ProvisioningActivity) obj2;
                composer = (Composer) obj;
                int changed = ((Integer) arg).intValue();
                int i = ProvisioningActivity.DEFAULT_STATE;
                // isTraceInProgress is never reassigned and stays false, so the body is skipped
                // only if shouldExecute declines when (changed & 3) == 2.
                if (composer.shouldExecute((changed & 3) != 2 ? true : isTraceInProgress, changed & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1193852417, changed, -1, "de.garlavio.app.provisioning.ProvisioningActivity.onCreate.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ProvisioningActivity.kt:55)");
                    }
                    // Key -323020045 equals case 1's trace key, so case 0 themes and nests case 1.
                    AppTheme.ApplyTheme((Function2) ComposableLambdaKt.rememberComposableLambda(-323020045, true, new StateLambda(uri, modelLocator, provisioningActivity, 1), composer, 54), composer, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                Uri uri2 = (Uri) obj4;
                ModelLocator modelLocator2 = (ModelLocator) obj3;
                ProvisioningActivity provisioningActivity2 = (ProvisioningActivity) obj2;
                composer = (Composer) obj;
                int changed2 = ((Integer) arg).intValue();
                int i2 = ProvisioningActivity.DEFAULT_STATE;
                if (composer.shouldExecute((changed2 & 3) == 2 ? isTraceInProgress : trueFlag, changed2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-323020045, changed2, -1, "de.garlavio.app.provisioning.ProvisioningActivity.onCreate.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ProvisioningActivity.kt:55)");
                    }
                    boolean instanceChanged = composer.changedInstance(provisioningActivity2);
                    Object remembered = composer.rememberedValue();
                    if (instanceChanged || remembered == Composer.Companion.getEmpty()) {
                        ProvisioningActivity provisioningActivity3 = provisioningActivity2;
                        // isTraceInProgress is always false here, so ActivityLambda gets mode 0.
                        // ProvisioningLambda case 3 passes mode 1 instead.
                        remembered = new ActivityLambda(provisioningActivity3, isTraceInProgress ? 1 : 0);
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
                // In this case the invoke arguments are a tool name and a result string, not a
                // Composer and a mask.
                String toolName = (String) obj;
                Tool modelSummary = (Tool) ((AssistantEngine) obj4).toolRegistry.tools.get(toolName);
                // A tool name missing from the registry gets an empty version instead of failing.
                String strVersion = modelSummary != null ? modelSummary.getVersion() : "";
                // secondArg's list is replaced by the result of passing it and a new ToolEvent to
                // plus. thirdArg becomes the tool name with a wrench prefix.
                String str = (String) arg;
                ((MutableState) obj3).setValue(CollectionsKt.plus((List) ((MutableState) obj3).getValue(), new ToolEvent(toolName, strVersion, str, true)));
                ((MutableState) obj2).setValue("🔧 " + toolName);
                return Unit.INSTANCE;
        }
    }
}
