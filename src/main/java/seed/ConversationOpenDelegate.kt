/*
 * Defines how Room opens app_conversations.db. It creates or drops the chat_messages table,
 * records the schema hash, starts the database's invalidation tracker on open, and checks an
 * existing table against the expected column list. The columns in createAllTables and in
 * onValidateSchema must stay in step with each other and with the hash.
 */
package seed

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import de.garlavio.app.conversation.ConversationDatabase_Impl

/** Schema of app_conversations.db: the chat_messages table that ModelFunction kind 14 reads. */
class ConversationOpenDelegate(private val database: ConversationDatabase_Impl) :
    RoomOpenDelegate(1, "2744dc4ace5f972c18033e2ee20546a0", "2744dc4ace5f972c18033e2ee20546a0") {
    override fun createAllTables(connection: SQLiteConnection) {
        // Seven columns keyed by id; only toolUsed may be null, and timestampMs and isStreaming
        // are stored as INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_messages` (`id` TEXT NOT NULL, `conversationId` TEXT NOT NULL, `role` TEXT NOT NULL, `content` TEXT NOT NULL, `timestampMs` INTEGER NOT NULL, `toolUsed` TEXT, `isStreaming` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Stores the same hash that the constructor passes, which Room checks whenever it opens
        // the file.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2744dc4ace5f972c18033e2ee20546a0')")
    }

    override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `chat_messages`")
    }

    override fun onCreate(connection: SQLiteConnection) {}

    // Without the tracker the chat list's flow never sees an insert.
    override fun onOpen(connection: SQLiteConnection) {
        database.initTracker(connection)
    }

    override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
    }

    override fun onPostMigrate(connection: SQLiteConnection) {}

    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val columns = LinkedHashMap<String, TableInfo.Column>()
        // Each triple gives the name, the declared SQL type and the NOT NULL flag; a differing
        // type alone is enough to make validation fail.
        for ((name, type, notNull) in listOf(Triple("id", "TEXT", true), Triple("conversationId", "TEXT", true),
            Triple("role", "TEXT", true), Triple("content", "TEXT", true), Triple("timestampMs", "INTEGER", true),
            Triple("toolUsed", "TEXT", false), Triple("isStreaming", "INTEGER", true))) {
            // Only id gets key position 1; every other column gets 0.
            columns[name] = TableInfo.Column(name, type, notNull, if (name == "id") 1 else 0, null, TableInfo.CREATED_FROM_ENTITY)
        }
        val expected = TableInfo("chat_messages", columns, emptySet(), emptySet())
        val existing = read(connection, "chat_messages")
        // Equality covers columns, foreign keys and indices, and the last two are expected to be
        // empty.
        return if (expected == existing) {
            ValidationResult(true, null)
        } else {
            ValidationResult(false, "chat_messages(app.conversation.ChatMessage).\n Expected:\n$expected\n Found:\n$existing")
        }
    }
}
