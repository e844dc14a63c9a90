/*
 * Connects EmergencyDatabase to Room for a two-table schema at version 1: incidents, and the
 * attempts that belong to them. The open delegate creates the tables on a fresh database and turns
 * on foreign keys each time a connection opens. Before the database is used, the delegate checks
 * that the existing tables match the expected columns, keys and indices. Both table names are
 * shared by the invalidation tracker and clearAllTables, and each DAO is built once on first
 * request.
 */
package de.garlavio.emergency.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.ForeignKey
import androidx.room.util.TableInfo.Index
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class EmergencyDatabase_Impl : EmergencyDatabase() {
  /**
   * Built on the first incidentDao() call and reused afterwards; the default synchronized lazy
   * mode gives concurrent first callers the same instance.
   */
  private val _emergencyIncidentDao: Lazy<EmergencyIncidentDao> = lazy {
    EmergencyIncidentDao_Impl(this)
  }

  /**
   * Same lazy, single-instance rule as the incident DAO, served by attemptDao().
   */
  private val _emergencyAttemptDao: Lazy<EmergencyAttemptDao> = lazy {
    EmergencyAttemptDao_Impl(this)
  }

  public override fun createOpenDelegate(): RoomOpenDelegate {
    // Schema version 1 with its current and legacy identity hashes
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "42eddd20c076c56f327fcf3d0770e876", "4697691de3177640de043ee27bf59ba7") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // The message and the medical note are stored only as encrypted text, each with its IV in
        // a separate column. The medical note pair is nullable, and the Instant and Boolean entity
        // fields are stored in INTEGER columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `emergency_incidents` (`incidentId` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `category` TEXT NOT NULL, `urgency` TEXT NOT NULL, `messageEncrypted` TEXT NOT NULL, `messageIv` TEXT NOT NULL, `medicalNoteEncrypted` TEXT, `medicalNoteIv` TEXT, `status` TEXT NOT NULL, `latestSequence` INTEGER NOT NULL, `lastReceiptId` TEXT, `lastAttemptAt` INTEGER, `acknowledgedAt` INTEGER, `attemptCount` INTEGER NOT NULL, `includeLocation` INTEGER NOT NULL, `includeBattery` INTEGER NOT NULL, PRIMARY KEY(`incidentId`))")
        // Each attempt points to its incident by incidentId. ON DELETE CASCADE removes an
        // incident's attempts when the incident row is deleted, for example by deleteOldTerminal,
        // but only while foreign keys are enabled.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `emergency_attempts` (`attemptId` TEXT NOT NULL, `incidentId` TEXT NOT NULL, `sequence` INTEGER NOT NULL, `startedAt` INTEGER NOT NULL, `completedAt` INTEGER, `networkType` TEXT, `httpStatus` INTEGER, `receiptId` TEXT, `outcome` TEXT NOT NULL, PRIMARY KEY(`attemptId`), FOREIGN KEY(`incidentId`) REFERENCES `emergency_incidents`(`incidentId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Indexes the child key, so lookups by incident and cascade deletes need not scan every
        // attempt row.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_emergency_attempts_incidentId` ON `emergency_attempts` (`incidentId`)")
        // Room keeps one row here with the schema identity hash and compares it on later opens to
        // detect a schema mismatch.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '42eddd20c076c56f327fcf3d0770e876')")
      }

      // Drops only the two entity tables; room_master_table stays in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `emergency_incidents`")
        connection.execSQL("DROP TABLE IF EXISTS `emergency_attempts`")
      }

      // Nothing runs after first creation, so a new database starts with empty tables.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // SQLite leaves foreign key enforcement off on each new connection, so it must be switched
        // on at every open. Without it, the CASCADE on emergency_attempts would not fire and
        // orphaned attempts could remain.
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table and compares it with what read() finds in the
      // live database. The first mismatch returns failure with both descriptions, so a bad
      // incidents table is reported before attempts is checked.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsEmergencyIncidents: MutableMap<String, Column> = LinkedHashMap<String, Column>().also {
          // The fourth argument is 1 only for the primary-key column; the boolean mirrors NOT NULL
          // in the CREATE TABLE statement.
          it.put("incidentId", Column("incidentId", "TEXT", true, 1, null, 1))
          it.put("createdAt", Column("createdAt", "INTEGER", true, 0, null, 1))
          it.put("category", Column("category", "TEXT", true, 0, null, 1))
          it.put("urgency", Column("urgency", "TEXT", true, 0, null, 1))
          it.put("messageEncrypted", Column("messageEncrypted", "TEXT", true, 0, null, 1))
          it.put("messageIv", Column("messageIv", "TEXT", true, 0, null, 1))
          // Passing false marks the column nullable, which matches the String?
          // medicalNoteEncrypted field in EmergencyIncidentEntity.
          it.put("medicalNoteEncrypted", Column("medicalNoteEncrypted", "TEXT", false, 0, null, 1))
          it.put("medicalNoteIv", Column("medicalNoteIv", "TEXT", false, 0, null, 1))
          it.put("status", Column("status", "TEXT", true, 0, null, 1))
          it.put("latestSequence", Column("latestSequence", "INTEGER", true, 0, null, 1))
          it.put("lastReceiptId", Column("lastReceiptId", "TEXT", false, 0, null, 1))
          it.put("lastAttemptAt", Column("lastAttemptAt", "INTEGER", false, 0, null, 1))
          it.put("acknowledgedAt", Column("acknowledgedAt", "INTEGER", false, 0, null, 1))
          it.put("attemptCount", Column("attemptCount", "INTEGER", true, 0, null, 1))
          it.put("includeLocation", Column("includeLocation", "INTEGER", true, 0, null, 1))
          it.put("includeBattery", Column("includeBattery", "INTEGER", true, 0, null, 1))
        }
        // The incidents table has no foreign keys and no indices, so both sets are empty. Any key
        // or index added to its CREATE statement must also be added here, or validation will fail.
        val _foreignKeysEmergencyIncidents: MutableSet<ForeignKey> = mutableSetOf<ForeignKey>()
        val _indicesEmergencyIncidents: MutableSet<Index> = mutableSetOf<Index>()
        val _infoEmergencyIncidents: TableInfo = TableInfo("emergency_incidents", _columnsEmergencyIncidents, _foreignKeysEmergencyIncidents, _indicesEmergencyIncidents)
        val _existingEmergencyIncidents: TableInfo = read(connection, "emergency_incidents")
        if (!_infoEmergencyIncidents.equals(_existingEmergencyIncidents)) {
          // The failure message names the table and its entity class, then prints the expected and
          // the found layout.
          return ValidationResult(false, "emergency_incidents(de.garlavio.emergency.db.EmergencyIncidentEntity).\n"
                  + " Expected:\n" + _infoEmergencyIncidents + "\n"
                  + " Found:\n" + _existingEmergencyIncidents)
        }
        val _columnsEmergencyAttempts: MutableMap<String, Column> = LinkedHashMap<String, Column>().also {
          it.put("attemptId", Column("attemptId", "TEXT", true, 1, null, 1))
          it.put("incidentId", Column("incidentId", "TEXT", true, 0, null, 1))
          it.put("sequence", Column("sequence", "INTEGER", true, 0, null, 1))
          it.put("startedAt", Column("startedAt", "INTEGER", true, 0, null, 1))
          it.put("completedAt", Column("completedAt", "INTEGER", false, 0, null, 1))
          it.put("networkType", Column("networkType", "TEXT", false, 0, null, 1))
          it.put("httpStatus", Column("httpStatus", "INTEGER", false, 0, null, 1))
          it.put("receiptId", Column("receiptId", "TEXT", false, 0, null, 1))
          it.put("outcome", Column("outcome", "TEXT", true, 0, null, 1))
        }
        // The arguments are the referenced table, the on-delete action, the on-update action, the
        // local columns and the referenced columns. Together they mirror the clause in the CREATE
        // statement for emergency_attempts.
        val _foreignKeysEmergencyAttempts: MutableSet<ForeignKey> = mutableSetOf<ForeignKey>().also {
          it.add(ForeignKey("emergency_incidents", "CASCADE", "NO ACTION", listOf("incidentId"), listOf("incidentId")))
        }
        val _indicesEmergencyAttempts: MutableSet<Index> = mutableSetOf<Index>().also {
          // A non-unique ascending index whose name must equal the one created in createAllTables.
          it.add(Index("index_emergency_attempts_incidentId", false, listOf("incidentId"), listOf("ASC")))
        }
        val _infoEmergencyAttempts: TableInfo = TableInfo("emergency_attempts", _columnsEmergencyAttempts, _foreignKeysEmergencyAttempts, _indicesEmergencyAttempts)
        val _existingEmergencyAttempts: TableInfo = read(connection, "emergency_attempts")
        if (!_infoEmergencyAttempts.equals(_existingEmergencyAttempts)) {
          return ValidationResult(false, "emergency_attempts(de.garlavio.emergency.db.EmergencyAttemptEntity).\n"
                  + " Expected:\n" + _infoEmergencyAttempts + "\n"
                  + " Found:\n" + _existingEmergencyAttempts)
        }
        // Reached only when both tables match exactly.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf<String, String>()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf<String, Set<String>>()
    // Observers are notified of changes to both tables; there are no shadow tables or views to
    // map.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "emergency_incidents", "emergency_attempts")
  }

  public override fun clearAllTables() {
    // The true flag tells Room the schema has foreign keys, since emergency_attempts references
    // emergency_incidents.
    super.performClear(true, "emergency_incidents", "emergency_attempts")
  }

  /**
   * Maps each DAO to the converter classes it needs, so Room can check that they were supplied
   * when the database was built.
   */
  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(EmergencyIncidentDao::class, EmergencyIncidentDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(EmergencyAttemptDao::class, EmergencyAttemptDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Empty because the schema has no auto-migration specs.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * No auto-migrations are declared, so the list is always empty.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, @JvmSuppressWildcards AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun incidentDao(): EmergencyIncidentDao = _emergencyIncidentDao.value

  public override fun attemptDao(): EmergencyAttemptDao = _emergencyAttemptDao.value
}
