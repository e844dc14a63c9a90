/*
 * Re-enters ChatComposables.appRoot when its scope is recomposed, using the changed flags captured
 * when it was created. The flags passed in at call time are read and then ignored.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentRefresher implements Function2 {
    public final int $$changed;

    public ContentRefresher(int changed) {
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object flagsArg) {
        Composer composer = (Composer) composerArg;
        ((Number) flagsArg).intValue();
        // ORing in 1 sets the lowest bit of the captured flags before updateChangedFlags adjusts
        // them, so a captured 0 goes in as 1.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        ChatComposables.appRoot(composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
