/*
 * Concrete Room database for the conversation schema: the store is built lazily, opening is handed
 * to an external delegate given this instance, and invalidation tracking and clearing cover one
 * table, chat_messages. No auto-migrations or migration specs are declared, and the store class is
 * registered as needing no type converters.
 */
package de.garlavio.app.conversation

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.conversation.ConversationStore
import kotlin.reflect.KClass
import seed.ConversationOpenDelegate

class ConversationDatabase_Impl : ConversationDatabase() {
    private val conversationDaoLazy =
        lazy {
            // Built on the first conversationDao call and reused afterwards; Kotlin's default lazy
            // mode synchronizes that first creation.
            ConversationStore(this)
        }

    override fun conversationDao(): ConversationStore = conversationDaoLazy.value

    override fun createOpenDelegate(): RoomOpenDelegate = ConversationOpenDelegate(this)

    /** Room's tracker start is protected; the open delegate calls it through this on open. */
    fun initTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(
            this,
            mutableMapOf<String, String>(),
            mutableMapOf<String, Set<String>>(),
            "chat_messages",
        )

    override fun clearAllTables() {
        // The false argument tells performClear the schema has no foreign keys, so none are
        // deferred during the wipe.
        super.performClear(false, "chat_messages")
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> =
        mutableMapOf<KClass<*>, List<KClass<*>>>().apply {
            put(ConversationStore::class, emptyList())
        }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = LinkedHashSet()

    override fun createAutoMigrations(
        autoMigrationsSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>,
    ): List<Migration> = ArrayList()
}
