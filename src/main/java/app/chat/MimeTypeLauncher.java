/*
 * Starts a document picker through the captured launcher, passing an array of MIME types as the
 * launch input.
 */
package app.chat;

import androidx.activity.compose.ManagedActivityResultLauncher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MimeTypeLauncher implements Function0 {
    public final int kind;
    public final ManagedActivityResultLauncher $picker;

    public MimeTypeLauncher(ManagedActivityResultLauncher picker, int kind) {
        this.kind = kind;
        this.$picker = picker;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.$picker.launch(new String[]{"*/*"});
                return Unit.INSTANCE;
            default:
                this.$picker.launch(new String[]{"application/octet-stream", "*/*"});
                return Unit.INSTANCE;
        }
    }
}
