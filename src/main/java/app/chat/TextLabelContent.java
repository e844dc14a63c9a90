/*
 * Replays a markdown text call with stored text, three colors and changed flags, so that it can be
 * redrawn with a fresh composer.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextLabelContent implements Function2 {
    public final String text;
    public final long primaryColor;
    public final long secondaryColor;
    public final long tertiaryColor;
    public final int changed;

    public TextLabelContent(String text, long primaryColor, long secondaryColor, long tertiaryColor, int changed) {
        this.text = text;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).getClass();
        // The incoming flags are ignored. Bit 0 of the stored value is forced on, so changed 4
        // becomes 5 before updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        MainScreensKt.markdownText(this.text, this.primaryColor, this.secondaryColor, this.tertiaryColor, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
