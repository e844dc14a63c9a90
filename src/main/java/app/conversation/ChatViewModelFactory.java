/*
 * Builds the chat ViewModel around the one repository this factory was given whenever a
 * ViewModelProvider asks for it.
 */
package app.conversation;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class ChatViewModelFactory implements ViewModelProvider.Factory {
    public final ConversationRepository repository;

    public ChatViewModelFactory(ConversationRepository repository) {
        this.repository = repository;
    }

    @Override
    public final ViewModel create(Class modelClass) {
        // isAssignableFrom also accepts supertypes, so a request for ViewModel itself gets a
        // ChatMessagesViewModel, and any unrelated class throws.
        if (modelClass.isAssignableFrom(ChatMessagesViewModel.class)) {
            return new ChatMessagesViewModel(this.repository);
        }
        throw new IllegalArgumentException("Unknown ViewModel: " + modelClass.getName());
    }
}
