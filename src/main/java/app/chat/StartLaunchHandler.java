package app.chat;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.assistant.AssistantEngine;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StartLaunchHandler implements Function0 {
    public final Context $context;
    public final MutableState $running$delegate;
    public final AssistantEngine $viewModel;
    public final MutableState $result$delegate;
    public final d4.c0_2 scope;

    public StartLaunchHandler(d4.c0_2 coroutineScope, MutableState mutableState, Context context, AssistantEngine assistantEngine, MutableState mutableState2) {
        this.scope = coroutineScope;
        this.$running$delegate = mutableState;
        this.$context = context;
        this.$viewModel = assistantEngine;
        this.$result$delegate = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MutableState mutableState = this.$running$delegate;
        // The running flag is set before the launch, so the UI shows progress at once; the runner
        // gets this same state.
        mutableState.setValue(Boolean.TRUE);
        k4.e_2 coroutineContextHolder = d4.s0_2.a;
        k4.d_2 launchContext = k4.d_2.b;
        BenchmarkRunner benchmarkViewModel = new BenchmarkRunner(this.$context, this.$viewModel, this.$result$delegate, mutableState, null);
        // The job belongs to the scope given to the constructor.
        d4.g0_2.m(this.scope, launchContext, null, benchmarkViewModel, 2);
        return Unit.INSTANCE;
    }
}
