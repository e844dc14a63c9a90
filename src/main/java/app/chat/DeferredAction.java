/*
 * Wraps a click as a deferred launch: each invocation starts one ModelFileTask coroutine on the
 * captured scope and returns at once. The task receives the engine, the chosen model, the
 * completion callback and the busy state.
 */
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
    public final LocalModel $model;
    public final Function0 $onDone;
    public final MutableState $busy$delegate;
    public final CoroutineScope $scope;
    public final AssistantEngine $engine;

    public DeferredAction(CoroutineScope scope, AssistantEngine assistantEngine, LocalModel localModel, Function0 onDone, MutableState busy) {
        this.$scope = scope;
        this.$engine = assistantEngine;
        this.$model = localModel;
        this.$onDone = onDone;
        this.$busy$delegate = busy;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // EmptyCoroutineContext adds nothing, so the coroutine runs with the scope's own
        // dispatcher and job. Cancelling the scope therefore cancels the task. Every call launches
        // a separate task, and nothing here stops overlapping launches.
        BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ModelFileTask(this.$engine, this.$model, this.$onDone, this.$busy$delegate));
        return Unit.INSTANCE;
    }
}
