/*
 * Declares the Room database for conversations, exposing its store accessor and a companion that
 * hands out the database through a shared provider instead of building it here.
 */
package de.garlavio.app.conversation

import androidx.room.RoomDatabase
import app.conversation.ConversationStore
import app.conversation.DatabaseProvider
import de.garlavio.app.ODYApplication

abstract class ConversationDatabase : RoomDatabase() {
    abstract fun conversationDao(): ConversationStore

    companion object {
        @Volatile
        @JvmField
        var instance: ConversationDatabase? = null

        @JvmField
        val provider = DatabaseProvider()

        fun getInstance(app: ODYApplication): ConversationDatabase = provider.getDatabase(app)
    }
}
