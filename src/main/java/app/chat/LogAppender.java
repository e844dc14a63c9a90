/*
 * Appends each string it receives to a shared StringBuilder, so several producers can write into
 * one report.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LogAppender implements Function1 {
    public final int kind;
    public final StringBuilder $report;

    public LogAppender(StringBuilder report, int kind) {
        this.kind = kind;
        this.$report = report;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object text) {
        switch (this.kind) {
            case 0:
                this.$report.append((String) text);
                return Unit.INSTANCE;
            default:
                this.$report.append((String) text);
                return Unit.INSTANCE;
        }
    }
}
