/*
 * Draws the input bar's action icon. When stopping is true it shows a stop symbol labelled "Stop",
 * and otherwise a send symbol labelled "Senden". The work is skipped when the composer allows.
 */
package app.chat;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.SendKt;
import androidx.compose.material.icons.filled.StopKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StopSendIcon implements Function2 {
    public final boolean stopping;

    public StopSendIcon(boolean stopping) {
        this.stopping = stopping;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        Composer composer = (Composer) composerArg;
        int flags = (Integer) flagsArg;
        // Only the low two bits count. Flags 2 makes the first argument false, so the composer may
        // skip to the group end, while 0, 1 or 3 make it true.
        if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                // The tracing calls come as a start and end pair around the draw, and each is
                // guarded by the same check.
                ComposerKt.traceEventStart(731177086, flags, -1, "de.garlavio.app.ODYChatScreen.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:1269)");
            }

            boolean stopping = this.stopping;
            Icons.Filled filled = Icons.INSTANCE.getDefault();
            ImageVector vector = stopping ? StopKt.getStop(filled) : SendKt.getSend(filled);
            String label = stopping ? "Stop" : "Senden";
            Glyphs.sendButtonIcon(vector, label, composer, 0);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }
}
