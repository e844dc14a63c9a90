/*
 * Supplies Room's concrete database for survival knowledge. An open delegate creates, drops and
 * validates the single knowledge_chunks table and stores the schema hash. The class itself
 * provides the invalidation tracker, table clearing and a lazily built TransactionRunner. The
 * column set appears twice, in the CREATE TABLE text and in onValidateSchema, and both must change
 * together with the hash.
 */
package de.garlavio.tools.impl

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.seed.TransactionRunner
import kotlin.reflect.KClass

class SurvivalKnowledgeDatabase_Impl : SurvivalKnowledgeDatabase() {
    /**
     * Built on the first knowledgeDao call and reused after that; Kotlin's default lazy is
     * synchronized, so concurrent first calls still share one TransactionRunner.
     */
    private val knowledgeDaoLazy = lazy { TransactionRunner(this) }

    override fun knowledgeDao(): TransactionRunner = knowledgeDaoLazy.value

    override fun createOpenDelegate(): RoomOpenDelegate =
        object : RoomOpenDelegate(1, "dfe77b377eae7de7ed7ec6647253a1b5", "dfe77b377eae7de7ed7ec6647253a1b5") {
            override fun createAllTables(connection: SQLiteConnection) {
                // Ten TEXT columns keyed by id; only biome, sourceVersion and sourceUrl may be
                // null.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `knowledge_chunks` (`id` TEXT NOT NULL, `booktop` TEXT NOT NULL, `biome` TEXT, `sourceTitle` TEXT NOT NULL, `sourceVersion` TEXT, `sourceUrl` TEXT, `status` TEXT NOT NULL, `safetyCritical` TEXT NOT NULL, `content` TEXT NOT NULL, `tags` TEXT NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Room compares this stored hash with the delegate's hash when it opens the file,
                // so a file written under another schema is noticed rather than read.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dfe77b377eae7de7ed7ec6647253a1b5')")
            }

            override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `knowledge_chunks`")
            }

            override fun onCreate(connection: SQLiteConnection) {}

            override fun onOpen(connection: SQLiteConnection) {
                // Starts the invalidation tracker on this connection so that writes to
                // knowledge_chunks reach observers.
                internalInitInvalidationTracker(connection)
            }

            override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            override fun onPostMigrate(connection: SQLiteConnection) {}

            override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
                val columns = LinkedHashMap<String, TableInfo.Column>()
                // Each pair is a column name and its NOT NULL flag, mirroring the CREATE TABLE
                // statement above.
                for ((name, notNull) in listOf("id" to true, "booktop" to true, "biome" to false, "sourceTitle" to true,
                    "sourceVersion" to false, "sourceUrl" to false, "status" to true, "safetyCritical" to true,
                    "content" to true, "tags" to true)) {
                    // Primary-key position 1 marks id as the only key column; 0 means the column
                    // is not part of the key.
                    columns[name] = TableInfo.Column(name, "TEXT", notNull, if (name == "id") 1 else 0, null, TableInfo.CREATED_FROM_ENTITY)
                }
                // No foreign keys and no indices are expected, so a table carrying either would
                // not compare equal.
                val expected = TableInfo("knowledge_chunks", columns, emptySet(), emptySet())
                val existing = read(connection, "knowledge_chunks")
                return if (expected == existing) {
                    ValidationResult(true, null)
                } else {
                    ValidationResult(false, "knowledge_chunks(app.seed.KnowledgeChunk).\n Expected:\n$expected\n Found:\n$existing")
                }
            }
        }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, mutableMapOf<String, String>(), mutableMapOf<String, Set<String>>(), "knowledge_chunks")

    override fun clearAllTables() {
        // false states that the table has no foreign keys, which matches the empty foreign-key set
        // used in validation.
        super.performClear(false, "knowledge_chunks")
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> =
        mutableMapOf<KClass<*>, List<KClass<*>>>(TransactionRunner::class to emptyList())

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = LinkedHashSet()

    override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>,
    ): List<Migration> = ArrayList()
}
