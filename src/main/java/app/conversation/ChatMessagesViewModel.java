package app.conversation;

import androidx.lifecycle.o0_2;
import androidx.lifecycle.x0_2;

import app.model.ModelFunction;

import queries.LiveQueryFlows;

import flow.FlowStateIn;
import flow.StateFlow;
import flow.Timeout;

import kotlin.collections.CollectionsKt;

public final class ChatMessagesViewModel extends x0_2 {

    public final ConversationRepository repository;

    public final StateFlow messages;

    public ChatMessagesViewModel(ConversationRepository repository) {
        this.repository = repository;
        // Only chat_messages is named as the observed table. The state holds an empty list until
        // the first query result arrives.
        this.messages = FlowStateIn.stateIn(LiveQueryFlows.createFlow(repository.store.database, new String[]{"chat_messages"}, new ModelFunction(14)), o0_2.g(this), new Timeout(5000L), CollectionsKt.emptyList());
    }
}
