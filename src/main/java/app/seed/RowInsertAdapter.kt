package app.seed

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.conversation.ChatMessage

/**
 * Insert adapter shared by two stores; kind selects the table: 0 writes a KnowledgeChunk into
 * knowledge_chunks, 1 a ChatMessage into chat_messages. Rows with the same id are replaced.
 */
class RowInsertAdapter(private val kind: Int) : EntityInsertAdapter<Any?>() {
    override fun createQuery(): String =
        if (kind == 0) {
            "INSERT OR REPLACE INTO `knowledge_chunks` (`id`,`booktop`,`biome`,`sourceTitle`,`sourceVersion`,`sourceUrl`,`status`,`safetyCritical`,`content`,`tags`) VALUES (?,?,?,?,?,?,?,?,?,?)"
        } else {
            "INSERT OR REPLACE INTO `chat_messages` (`id`,`conversationId`,`role`,`content`,`timestampMs`,`toolUsed`,`isStreaming`) VALUES (?,?,?,?,?,?,?)"
        }

    override fun bind(statement: SQLiteStatement, entity: Any?) {
        if (kind == 0) {
            val chunk = entity as KnowledgeChunk
            statement.bindText(1, chunk.id)
            statement.bindText(2, chunk.booktop)
            statement.bindTextOrNull(3, chunk.biome)
            statement.bindText(4, chunk.sourceTitle)
            statement.bindTextOrNull(5, chunk.sourceVersion)
            statement.bindTextOrNull(6, chunk.sourceUrl)
            statement.bindText(7, chunk.status)
            statement.bindText(8, chunk.safetyCritical)
            statement.bindText(9, chunk.content)
            statement.bindText(10, chunk.tags)
        } else {
            val message = entity as ChatMessage
            statement.bindText(1, message.id)
            statement.bindText(2, message.conversationId)
            statement.bindText(3, message.role)
            statement.bindText(4, message.content)
            statement.bindLong(5, message.timestampMs)
            statement.bindTextOrNull(6, message.toolUsed)
            statement.bindLong(7, if (message.isStreaming) 1L else 0L)
        }
    }

    private fun SQLiteStatement.bindTextOrNull(index: Int, value: String?) =
        if (value == null) bindNull(index) else bindText(index, value)
}
