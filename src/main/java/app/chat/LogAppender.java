package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LogAppender implements Function1 {
    public final int kind;
    public final StringBuilder $report;

    public LogAppender(StringBuilder sb, int i) {
        this.kind = i;
        this.$report = sb;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Both kinds append the same way. A null argument appends "null", and a non-String
        // argument throws ClassCastException.
        switch (this.kind) {
            case 0:
                this.$report.append((String) obj);
                return Unit.INSTANCE;
            default:
                this.$report.append((String) obj);
                return Unit.INSTANCE;
        }
    }
}
