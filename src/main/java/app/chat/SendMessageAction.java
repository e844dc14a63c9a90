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
    public final boolean generating;
    public final AssistantEngine chatSession;
    public final ChatMessagesViewModel viewModel;
    public final CoroutineScope scope;
    public final MutableState generatingState;
    public final MutableState inputState;
    public final MutableState draftState;
    public final MutableState messagesState;
    public final MutableState statusState;
    public final State stateSnapshot;
    public final MutableState errorState;

    public SendMessageAction(boolean generating, AssistantEngine chatSession, ChatMessagesViewModel viewModel, CoroutineScope scope, MutableState generatingState, MutableState inputState, MutableState draftState, MutableState messagesState, MutableState statusState, State stateSnapshot, MutableState errorState) {
        this.generating = generating;
        this.chatSession = chatSession;
        this.viewModel = viewModel;
        this.scope = scope;
        this.generatingState = generatingState;
        this.inputState = inputState;
        this.draftState = draftState;
        this.messagesState = messagesState;
        this.statusState = statusState;
        this.stateSnapshot = stateSnapshot;
        this.errorState = errorState;
    }

    @Override
    public final Object invoke() {
        // generating holds the value captured when this action was built, not a fresh read of
        // generatingState.
        if (this.generating) {
            this.chatSession.runtime.cancel();
            MainScreensKt.setStateValue(this.generatingState, false);
        } else {
            MutableState inputState = this.inputState;
            String text = StringsKt.trim((String) inputState.getValue()).toString();
            // Blank input returns before any state changes, so the typed text stays in the field.
            if (StringsKt.isBlank(text)) {
                return Unit.INSTANCE;
            }

            // Order: clear the input, hand the text to the view model on its own scope, then reset
            // the draft, the generating flag and the message list. All of this happens before the
            // coroutine starts, so it begins from an empty draft and an empty list.
            inputState.setValue("");
            ChatMessagesViewModel viewModel = this.viewModel;
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AddMessageTask(viewModel, text, 10));
            MutableState draftState = this.draftState;
            draftState.setValue("");
            MainScreensKt.setStateValue(this.generatingState, true);
            List emptyList = CollectionsKt.emptyList();
            MutableState messagesState = this.messagesState;
            messagesState.setValue(emptyList);
            kotlinx.coroutines.MainCoroutineDispatcher dispatcher = Dispatchers.getMain();
            SendMessageCoroutine coroutine = new SendMessageCoroutine(text, this.chatSession, this.generatingState, this.statusState, viewModel, this.stateSnapshot, draftState, messagesState, this.errorState);
            // Runs on the given scope with the main dispatcher and writes into the same draft,
            // message, status and error states reset above.
            BuildersKt.launch(this.scope, dispatcher, CoroutineStart.DEFAULT, coroutine);
        }

        return Unit.INSTANCE;
    }
}
