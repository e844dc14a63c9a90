/*
 * Exposes the rows of the chat_messages table as a StateFlow, which Room queries again whenever
 * that table changes.
 */
package app.conversation;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.room.coroutines.FlowUtil;

import app.model.ModelFunction;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;

import kotlin.collections.CollectionsKt;

public final class ChatMessagesViewModel extends ViewModel {

    public final ConversationRepository repository;

    public final StateFlow messages;

    public ChatMessagesViewModel(ConversationRepository repository) {
        this.repository = repository;
        // The flow starts as an empty list. The upstream query stays live until 5000 ms after the
        // last collector leaves, and the last value is kept with no expiry.
        this.messages = FlowKt.stateIn(FlowUtil.createFlow(repository.store.database, false, new String[]{"chat_messages"}, new ModelFunction(14)), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE), CollectionsKt.emptyList());
    }
}
