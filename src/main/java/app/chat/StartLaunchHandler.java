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
    public final AssistantEngine $viewModel;
    public final MutableState $result$delegate;
    public final CoroutineScope scope;

    public StartLaunchHandler(CoroutineScope coroutineScope, MutableState mutableState, Context context, AssistantEngine assistantEngine, MutableState mutableState2) {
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
        BenchmarkRunner benchmarkViewModel = new BenchmarkRunner(this.$context, this.$viewModel, this.$result$delegate, mutableState);
        // The job belongs to the scope given to the constructor.
        BuildersKt.launch(this.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, benchmarkViewModel);
        return Unit.INSTANCE;
    }
}
