package de.garlavio.app.conversation

import androidx.room.RoomDatabase
import app.conversation.ConversationStore
import app.conversation.DatabaseProvider

abstract class ConversationDatabase : RoomDatabase() {
    abstract fun conversationDao(): ConversationStore

    companion object {
        /**
         * Volatile so that an assignment on one thread is visible to readers on other threads.
         */
        @Volatile
        @JvmField
        var instance: ConversationDatabase? = null

        @JvmField
        val provider = DatabaseProvider()
    }
}
