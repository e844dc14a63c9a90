/*
 * Starts a benchmark run. It marks the running state true and then launches a BenchmarkRunner
 * coroutine on the IO dispatcher within the captured scope. The runner receives the context, the
 * engine, the results state and the same running state object.
 */
package app.chat;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.assistant.AssistantEngine;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class StartLaunchHandler implements Function0 {
    public final Context $context;
    public final MutableState $running$delegate;
    public final AssistantEngine $engine;
    public final MutableState $results$delegate;
    public final CoroutineScope scope;

    public StartLaunchHandler(CoroutineScope scope, MutableState running, Context context, AssistantEngine assistantEngine, MutableState results) {
        this.scope = scope;
        this.$running$delegate = running;
        this.$context = context;
        this.$engine = assistantEngine;
        this.$results$delegate = results;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MutableState running = this.$running$delegate;
        // The flag is set on the calling thread before the launch. A recomposition can therefore
        // show the running state before the background work has started.
        running.setValue(Boolean.TRUE);
        // The IO dispatcher keeps the benchmark off the calling thread. Because the coroutine
        // belongs to the captured scope, cancelling that scope ends the run.
        BuildersKt.launch(this.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new BenchmarkRunner(this.$context, this.$engine, this.$results$delegate, running));
        return Unit.INSTANCE;
    }
}
