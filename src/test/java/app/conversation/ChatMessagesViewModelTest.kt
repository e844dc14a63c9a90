/*
 * Checks that messages added through ConversationRepository reach ChatMessagesViewModel.messages,
 * both before and after the flow has started. The test keeps a collector running on the view
 * model's scope. It then idles the main looper and polls until the newest row is visible, and
 * compares only the tail of the list.
 */
package app.conversation

import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import de.garlavio.app.ODYApplication
import de.garlavio.app.conversation.ConversationDatabase
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatMessagesViewModelTest {

    @Suppress("UNCHECKED_CAST")
    @Test
    fun eachInsertedMessageAppearsOnTheObservedMessages() {
        val app = ApplicationProvider.getApplicationContext<ODYApplication>()
        val repository = ConversationRepository(ConversationDatabase.getInstance(app).conversationDao())
        val viewModel = ChatMessagesViewModel(repository)
        // Keeps a collector on messages for the rest of the test so its value goes on updating.
        viewModel.viewModelScope.launch { viewModel.messages.collect {} }
        // Rows of other tests may share the database: wait for the newest content, compare the tail.
        fun awaitLast(content: String, count: Int): List<String> {
            // At most 100 tries with 50 ms sleeps, about five seconds; idling the main looper runs
            // work posted there before each check.
            for (attempt in 1..100) {
                shadowOf(Looper.getMainLooper()).idle()
                if ((viewModel.messages.value as List<ChatMessage>).lastOrNull()?.content == content) break
                Thread.sleep(50)
            }
            // Each row is rendered as role:content:toolUsed, so a message without a tool ends in
            // ":null".
            return (viewModel.messages.value as List<ChatMessage>).takeLast(count).map { "${it.role}:${it.content}:${it.toolUsed}" }
        }
        runBlocking { repository.addMessage("user", "Wie finde ich Wasser?") }
        assertEquals(listOf("user:Wie finde ich Wasser?:null"), awaitLast("Wie finde ich Wasser?", 1))
        // The flow is running now: only the invalidation tracker can bring the second row.
        runBlocking { repository.addMessage("assistant", "Folge dem Gelände abwärts.", "query_survival_knowledge") }
        assertEquals(listOf("user:Wie finde ich Wasser?:null", "assistant:Folge dem Gelände abwärts.:query_survival_knowledge"), awaitLast("Folge dem Gelände abwärts.", 2))
    }
}
