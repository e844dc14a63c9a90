/*
 * Row content that draws the close glyph in the stored color. The draw runs only when the composer
 * decides this group must execute.
 */
package app.chat;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class CloseGlyph implements Function3 {
    public final long color;

    public CloseGlyph(long color) {
        this.color = color;
    }

    @Override
    public final Object invoke(Object rowScopeArg, Object composerArg, Object flagsArg) {
        RowScope rowScope = (RowScope) rowScopeArg;
        Composer composer = (Composer) composerArg;
        int flags = (Integer) flagsArg;
        // Bits 0 and 4 of flags are tested. Flags 16 makes the first argument false, so the
        // composer may skip; flags 17 or 0 make it true.
        if (composer.shouldExecute((flags & 17) != 16, flags & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1545982946, flags, -1, "de.garlavio.app.ODYChatScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:1048)");
            }

            // Passes 0 as the glyph's own flags argument.
            Glyphs.closeGlyphText(this.color, composer, 0);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }
}
