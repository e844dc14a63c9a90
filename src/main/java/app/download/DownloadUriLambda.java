/*
 * Function2 that renders the import screen with the uri, locator and callback captured at
 * construction whenever Compose invokes it with a composer. Before the stored flags reach
 * ImportScreen, their lowest bit is set and they go through updateChangedFlags. Every invocation
 * therefore passes the same captured arguments.
 */
package app.download;

import android.net.Uri;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DownloadUriLambda implements Function2 {
    public final Uri uri;
    public final ModelLocator locator;
    public final Function1 onDone;
    public final int flags;

    public DownloadUriLambda(Uri uri, ModelLocator modelLocator, Function1 onDone, int flags) {
        this.uri = uri;
        this.locator = modelLocator;
        this.onDone = onDone;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        ProvisioningScreens.ImportScreen(this.uri, this.locator, this.onDone, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
