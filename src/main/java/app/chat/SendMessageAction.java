package app.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.lifecycle.ViewModelKt;
import app.conversation.AddMessageTask;

import app.assistant.AssistantEngine;
import app.conversation.ChatMessagesViewModel;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Click handler for the send/stop button. It either cancels a running generation or submits the
 * typed text.
 */
public final class SendMessageAction implements Function0 {
    public final boolean answering;
    public final AssistantEngine engine;
    public final ChatMessagesViewModel viewModel;
    public final CoroutineScope scope;
    public final MutableState generatingState;
    public final MutableState inputState;
    public final MutableState draftState;
    public final MutableState toolEventsState;
    public final MutableState alertState;
    public final State messagesState;
    public final MutableState toolStatusState;

    public SendMessageAction(boolean answering, AssistantEngine engine, ChatMessagesViewModel viewModel, CoroutineScope scope, MutableState generatingState, MutableState inputState, MutableState draftState, MutableState toolEventsState, MutableState alertState, State messagesState, MutableState toolStatusState) {
        this.answering = answering;
        this.engine = engine;
        this.viewModel = viewModel;
        this.scope = scope;
        this.generatingState = generatingState;
        this.inputState = inputState;
        this.draftState = draftState;
        this.toolEventsState = toolEventsState;
        this.alertState = alertState;
        this.messagesState = messagesState;
        this.toolStatusState = toolStatusState;
    }

    @Override
    public final Object invoke() {
        // answering holds the value captured when this action was built, not a fresh read of
        // generatingState.
        if (this.answering) {
            this.engine.runtime.cancel();
            MainScreensKt.setStateValue(this.generatingState, false);
        } else {
            MutableState inputState = this.inputState;
            String text = StringsKt.trim((String) inputState.getValue()).toString();
            // Blank input returns before any state changes, so the typed text stays in the field.
            if (StringsKt.isBlank(text)) {
                return Unit.INSTANCE;
            }

            // Order: clear the input, hand the text to the view model on its own scope, then reset
            // the draft, the generating flag and the toolEvents list. All of this happens before the
            // coroutine starts, so it begins from an empty draft and an empty list.
            inputState.setValue("");
            ChatMessagesViewModel viewModel = this.viewModel;
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AddMessageTask(viewModel, text, 10));
            MutableState draftState = this.draftState;
            draftState.setValue("");
            MainScreensKt.setStateValue(this.generatingState, true);
            List emptyList = CollectionsKt.emptyList();
            MutableState toolEventsState = this.toolEventsState;
            toolEventsState.setValue(emptyList);
            // Runs on the given scope with the main dispatcher and writes into the draft and tool event
            // states reset above, and into the alert and tool status states.
            BuildersKt.launch(this.scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new SendMessageCoroutine(text, this.engine, this.generatingState, this.alertState, viewModel, this.messagesState, draftState, toolEventsState, this.toolStatusState));
        }

        return Unit.INSTANCE;
    }
}
