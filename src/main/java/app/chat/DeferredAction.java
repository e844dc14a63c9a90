package app.chat;

import androidx.compose.runtime.MutableState;

import app.assistant.AssistantEngine;
import app.model.LocalModel;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class DeferredAction implements Function0 {
    public final LocalModel $importer;
    public final Function0 $onDone;
    public final MutableState $status$delegate;
    public final CoroutineScope $scope;
    public final AssistantEngine $viewModel;

    public DeferredAction(CoroutineScope coroutineScope, AssistantEngine assistantEngine, LocalModel localModel, Function0 function0, MutableState mutableState) {
        this.$scope = coroutineScope;
        this.$viewModel = assistantEngine;
        this.$importer = localModel;
        this.$onDone = function0;
        this.$status$delegate = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // onDone is only handed on to the task; this class never calls it and returns before the
        // task finishes.
        ModelFileTask modelFileViewModel = new ModelFileTask(this.$viewModel, this.$importer, this.$onDone, this.$status$delegate);
        BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, modelFileViewModel);
        return Unit.INSTANCE;
    }
}
