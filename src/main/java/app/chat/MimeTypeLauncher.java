package app.chat;

import c.m_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MimeTypeLauncher implements Function0 {
    public final int kind;
    public final m_2 $picker;

    public MimeTypeLauncher(m_2 launcher, int i) {
        this.kind = i;
        this.$picker = launcher;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.$picker.a(new String[]{"*/*"});
                return Unit.INSTANCE;
            default:
                this.$picker.a(new String[]{"application/octet-stream", "*/*"});
                return Unit.INSTANCE;
        }
    }
}
