package de.garlavio.emergency.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration as Step
import androidx.room.util.TableInfo as TableSchema
import androidx.room.util.TableInfo.Column as ProvisioningState
import androidx.room.util.TableInfo.ForeignKey as ForeignKeyInfo
import androidx.room.util.TableInfo.Index as IndexInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection as SqlConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class EmergencyDatabase_Impl : EmergencyDatabase() {
  private val _emergencyIncidentDao: Lazy<EmergencyIncidentDao> = lazy {
    EmergencyIncidentDao_Impl(this)
  }

  private val _emergencyAttemptDao: Lazy<EmergencyAttemptDao> = lazy {
    EmergencyAttemptDao_Impl(this)
  }

  public override fun createOpenDelegate(): RoomOpenDelegate {
    // Schema version 1 with its current and legacy identity hashes
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "42eddd20c076c56f327fcf3d0770e876", "46687e264137c5330ce25193a889bdb0") {
      public override fun createAllTables(connection: SqlConnection) {
        // Column names, types and NOT NULL flags here must match the expected map in
        // onValidateSchema, or validation fails on open.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `emergency_incidents` (`incidentId` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `category` TEXT NOT NULL, `urgency` TEXT NOT NULL, `messageEncrypted` TEXT NOT NULL, `messageIv` TEXT NOT NULL, `medicalNoteEncrypted` TEXT, `medicalNoteIv` TEXT, `status` TEXT NOT NULL, `latestSequence` INTEGER NOT NULL, `lastReceiptId` TEXT, `lastAttemptAt` INTEGER, `acknowledgedAt` INTEGER, `attemptCount` INTEGER NOT NULL, `includeLocation` INTEGER NOT NULL, `includeBattery` INTEGER NOT NULL, PRIMARY KEY(`incidentId`))")
        // ON DELETE CASCADE removes an incident's attempts with it, but only while foreign keys
        // are enabled on the connection (see onOpen).
        connection.execSQL("CREATE TABLE IF NOT EXISTS `emergency_attempts` (`attemptId` TEXT NOT NULL, `incidentId` TEXT NOT NULL, `sequence` INTEGER NOT NULL, `startedAt` INTEGER NOT NULL, `completedAt` INTEGER, `networkType` TEXT, `httpStatus` INTEGER, `receiptId` TEXT, `outcome` TEXT NOT NULL, PRIMARY KEY(`attemptId`), FOREIGN KEY(`incidentId`) REFERENCES `emergency_incidents`(`incidentId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Checked by name, column and order as an expected index of emergency_attempts in
        // onValidateSchema.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_emergency_attempts_incidentId` ON `emergency_attempts` (`incidentId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed id 42 with INSERT OR REPLACE keeps a single row holding the current identity
        // hash.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '42eddd20c076c56f327fcf3d0770e876')")
      }

      public override fun dropAllTables(connection: SqlConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `emergency_incidents`")
        connection.execSQL("DROP TABLE IF EXISTS `emergency_attempts`")
      }

      public override fun onCreate(connection: SqlConnection) {
      }

      public override fun onOpen(connection: SqlConnection) {
        // SQLite leaves foreign key enforcement off on each new connection, so without this the
        // cascade on emergency_attempts never fires.
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SqlConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SqlConnection) {
      }

      // Tables are checked in order and the first mismatch is returned, so an attempts mismatch is
      // only reported once incidents match.
      public override fun onValidateSchema(connection: SqlConnection): ValidationResult {
        val _columnsEmergencyIncidents: MutableMap<String, ProvisioningState> = LinkedHashMap<String, ProvisioningState>().also {
          // The fourth argument is 1 only for the primary-key column; the boolean mirrors NOT NULL
          // in the CREATE TABLE statement.
          it.put("incidentId", ProvisioningState("incidentId", "TEXT", true, 1, null, 1))
          it.put("createdAt", ProvisioningState("createdAt", "INTEGER", true, 0, null, 1))
          it.put("category", ProvisioningState("category", "TEXT", true, 0, null, 1))
          it.put("urgency", ProvisioningState("urgency", "TEXT", true, 0, null, 1))
          it.put("messageEncrypted", ProvisioningState("messageEncrypted", "TEXT", true, 0, null, 1))
          it.put("messageIv", ProvisioningState("messageIv", "TEXT", true, 0, null, 1))
          it.put("medicalNoteEncrypted", ProvisioningState("medicalNoteEncrypted", "TEXT", false, 0, null, 1))
          it.put("medicalNoteIv", ProvisioningState("medicalNoteIv", "TEXT", false, 0, null, 1))
          it.put("status", ProvisioningState("status", "TEXT", true, 0, null, 1))
          it.put("latestSequence", ProvisioningState("latestSequence", "INTEGER", true, 0, null, 1))
          it.put("lastReceiptId", ProvisioningState("lastReceiptId", "TEXT", false, 0, null, 1))
          it.put("lastAttemptAt", ProvisioningState("lastAttemptAt", "INTEGER", false, 0, null, 1))
          it.put("acknowledgedAt", ProvisioningState("acknowledgedAt", "INTEGER", false, 0, null, 1))
          it.put("attemptCount", ProvisioningState("attemptCount", "INTEGER", true, 0, null, 1))
          it.put("includeLocation", ProvisioningState("includeLocation", "INTEGER", true, 0, null, 1))
          it.put("includeBattery", ProvisioningState("includeBattery", "INTEGER", true, 0, null, 1))
        }
        val _foreignKeysEmergencyIncidents: MutableSet<ForeignKeyInfo> = mutableSetOf<ForeignKeyInfo>()
        val _indicesEmergencyIncidents: MutableSet<IndexInfo> = mutableSetOf<IndexInfo>()
        val _infoEmergencyIncidents: TableSchema = TableSchema("emergency_incidents", _columnsEmergencyIncidents, _foreignKeysEmergencyIncidents, _indicesEmergencyIncidents)
        val _existingEmergencyIncidents: TableSchema = read(connection, "emergency_incidents")
        if (!_infoEmergencyIncidents.equals(_existingEmergencyIncidents)) {
          return ValidationResult(false, "emergency_incidents(de.garlavio.emergency.db.EmergencyIncidentEntity).\n"
                  + " Expected:\n" + _infoEmergencyIncidents + "\n"
                  + " Found:\n" + _existingEmergencyIncidents)
        }
        val _columnsEmergencyAttempts: MutableMap<String, ProvisioningState> = LinkedHashMap<String, ProvisioningState>().also {
          it.put("attemptId", ProvisioningState("attemptId", "TEXT", true, 1, null, 1))
          it.put("incidentId", ProvisioningState("incidentId", "TEXT", true, 0, null, 1))
          it.put("sequence", ProvisioningState("sequence", "INTEGER", true, 0, null, 1))
          it.put("startedAt", ProvisioningState("startedAt", "INTEGER", true, 0, null, 1))
          it.put("completedAt", ProvisioningState("completedAt", "INTEGER", false, 0, null, 1))
          it.put("networkType", ProvisioningState("networkType", "TEXT", false, 0, null, 1))
          it.put("httpStatus", ProvisioningState("httpStatus", "INTEGER", false, 0, null, 1))
          it.put("receiptId", ProvisioningState("receiptId", "TEXT", false, 0, null, 1))
          it.put("outcome", ProvisioningState("outcome", "TEXT", true, 0, null, 1))
        }
        val _foreignKeysEmergencyAttempts: MutableSet<ForeignKeyInfo> = mutableSetOf<ForeignKeyInfo>().also {
          // "CASCADE" then "NO ACTION" mirror ON DELETE CASCADE and ON UPDATE NO ACTION in the
          // DDL.
          it.add(ForeignKeyInfo("emergency_incidents", "CASCADE", "NO ACTION", listOf("incidentId"), listOf("incidentId")))
        }
        val _indicesEmergencyAttempts: MutableSet<IndexInfo> = mutableSetOf<IndexInfo>().also {
          it.add(IndexInfo("index_emergency_attempts_incidentId", false, listOf("incidentId"), listOf("ASC")))
        }
        val _infoEmergencyAttempts: TableSchema = TableSchema("emergency_attempts", _columnsEmergencyAttempts, _foreignKeysEmergencyAttempts, _indicesEmergencyAttempts)
        val _existingEmergencyAttempts: TableSchema = read(connection, "emergency_attempts")
        if (!_infoEmergencyAttempts.equals(_existingEmergencyAttempts)) {
          return ValidationResult(false, "emergency_attempts(de.garlavio.emergency.db.EmergencyAttemptEntity).\n"
                  + " Expected:\n" + _infoEmergencyAttempts + "\n"
                  + " Found:\n" + _existingEmergencyAttempts)
        }
        // Reached only when both tables match their expected schema.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf<String, String>()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf<String, Set<String>>()
    // Both tables are listed so observers of either are notified; there are no shadow or view
    // tables.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "emergency_incidents", "emergency_attempts")
  }

  public override fun clearAllTables() {
    super.performClear(true, "emergency_incidents", "emergency_attempts")
  }

  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(EmergencyIncidentDao::class, EmergencyIncidentDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(EmergencyAttemptDao::class, EmergencyAttemptDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs exist at schema version 1.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, @JvmSuppressWildcards AutoMigrationSpec>): List<Step> {
    val _autoMigrations: MutableList<Step> = mutableListOf()
    return _autoMigrations
  }

  public override fun incidentDao(): EmergencyIncidentDao = _emergencyIncidentDao.value

  public override fun attemptDao(): EmergencyAttemptDao = _emergencyAttemptDao.value
}
