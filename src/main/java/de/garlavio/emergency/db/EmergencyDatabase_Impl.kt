package de.garlavio.emergency.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.r0_2
import dbsupport.LiveQueryFlows
import dbutil.MigrationHelper
import app.core.Step
import schema.ForeignKeyInfo
import schema.IndexInfo
import schema.ProvisioningState
import schema.TableSchema
import app.db.sqlite.SqlConnection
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
        LiveQueryFlows.execSql("CREATE TABLE IF NOT EXISTS `emergency_incidents` (`incidentId` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `category` TEXT NOT NULL, `urgency` TEXT NOT NULL, `messageEncrypted` TEXT NOT NULL, `messageIv` TEXT NOT NULL, `medicalNoteEncrypted` TEXT, `medicalNoteIv` TEXT, `status` TEXT NOT NULL, `latestSequence` INTEGER NOT NULL, `lastReceiptId` TEXT, `lastAttemptAt` INTEGER, `acknowledgedAt` INTEGER, `attemptCount` INTEGER NOT NULL, `includeLocation` INTEGER NOT NULL, `includeBattery` INTEGER NOT NULL, PRIMARY KEY(`incidentId`))", connection)
        // ON DELETE CASCADE removes an incident's attempts with it, but only while foreign keys
        // are enabled on the connection (see onOpen).
        LiveQueryFlows.execSql("CREATE TABLE IF NOT EXISTS `emergency_attempts` (`attemptId` TEXT NOT NULL, `incidentId` TEXT NOT NULL, `sequence` INTEGER NOT NULL, `startedAt` INTEGER NOT NULL, `completedAt` INTEGER, `networkType` TEXT, `httpStatus` INTEGER, `receiptId` TEXT, `outcome` TEXT NOT NULL, PRIMARY KEY(`attemptId`), FOREIGN KEY(`incidentId`) REFERENCES `emergency_incidents`(`incidentId`) ON UPDATE NO ACTION ON DELETE CASCADE )", connection)
        // Checked by name, column and order as an expected index of emergency_attempts in
        // onValidateSchema.
        LiveQueryFlows.execSql("CREATE INDEX IF NOT EXISTS `index_emergency_attempts_incidentId` ON `emergency_attempts` (`incidentId`)", connection)
        LiveQueryFlows.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", connection)
        // The fixed id 42 with INSERT OR REPLACE keeps a single row holding the current identity
        // hash.
        LiveQueryFlows.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '42eddd20c076c56f327fcf3d0770e876')", connection)
      }

      public override fun dropAllTables(connection: SqlConnection) {
        LiveQueryFlows.execSql("DROP TABLE IF EXISTS `emergency_incidents`", connection)
        LiveQueryFlows.execSql("DROP TABLE IF EXISTS `emergency_attempts`", connection)
      }

      public override fun onCreate(connection: SqlConnection) {
      }

      public override fun onOpen(connection: SqlConnection) {
        // SQLite leaves foreign key enforcement off on each new connection, so without this the
        // cascade on emergency_attempts never fires.
        LiveQueryFlows.execSql("PRAGMA foreign_keys = ON", connection)
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SqlConnection) {
        MigrationHelper.dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SqlConnection) {
      }

      // Tables are checked in order and the first mismatch is returned, so an attempts mismatch is
      // only reported once incidents match.
      public override fun onValidateSchema(connection: SqlConnection): r0_2 {
        val _columnsEmergencyIncidents: MutableMap<String, ProvisioningState> = LinkedHashMap<String, ProvisioningState>().also {
          // The second argument is 1 only for the primary-key column; the boolean mirrors NOT NULL
          // in the CREATE TABLE statement.
          it.put("incidentId", ProvisioningState("incidentId", 1, 1, "TEXT", true, null))
          it.put("createdAt", ProvisioningState("createdAt", 0, 1, "INTEGER", true, null))
          it.put("category", ProvisioningState("category", 0, 1, "TEXT", true, null))
          it.put("urgency", ProvisioningState("urgency", 0, 1, "TEXT", true, null))
          it.put("messageEncrypted", ProvisioningState("messageEncrypted", 0, 1, "TEXT", true, null))
          it.put("messageIv", ProvisioningState("messageIv", 0, 1, "TEXT", true, null))
          it.put("medicalNoteEncrypted", ProvisioningState("medicalNoteEncrypted", 0, 1, "TEXT", false, null))
          it.put("medicalNoteIv", ProvisioningState("medicalNoteIv", 0, 1, "TEXT", false, null))
          it.put("status", ProvisioningState("status", 0, 1, "TEXT", true, null))
          it.put("latestSequence", ProvisioningState("latestSequence", 0, 1, "INTEGER", true, null))
          it.put("lastReceiptId", ProvisioningState("lastReceiptId", 0, 1, "TEXT", false, null))
          it.put("lastAttemptAt", ProvisioningState("lastAttemptAt", 0, 1, "INTEGER", false, null))
          it.put("acknowledgedAt", ProvisioningState("acknowledgedAt", 0, 1, "INTEGER", false, null))
          it.put("attemptCount", ProvisioningState("attemptCount", 0, 1, "INTEGER", true, null))
          it.put("includeLocation", ProvisioningState("includeLocation", 0, 1, "INTEGER", true, null))
          it.put("includeBattery", ProvisioningState("includeBattery", 0, 1, "INTEGER", true, null))
        }
        val _foreignKeysEmergencyIncidents: MutableSet<ForeignKeyInfo> = mutableSetOf<ForeignKeyInfo>()
        val _indicesEmergencyIncidents: MutableSet<IndexInfo> = mutableSetOf<IndexInfo>()
        val _infoEmergencyIncidents: TableSchema = TableSchema("emergency_incidents", _columnsEmergencyIncidents, _foreignKeysEmergencyIncidents, _indicesEmergencyIncidents)
        val _existingEmergencyIncidents: TableSchema = LiveQueryFlows.readTableInfo("emergency_incidents", connection)
        if (!_infoEmergencyIncidents.equals(_existingEmergencyIncidents)) {
          return r0_2("emergency_incidents(de.garlavio.emergency.db.EmergencyIncidentEntity).\n"
                  + " Expected:\n" + _infoEmergencyIncidents + "\n"
                  + " Found:\n" + _existingEmergencyIncidents, false)
        }
        val _columnsEmergencyAttempts: MutableMap<String, ProvisioningState> = LinkedHashMap<String, ProvisioningState>().also {
          it.put("attemptId", ProvisioningState("attemptId", 1, 1, "TEXT", true, null))
          it.put("incidentId", ProvisioningState("incidentId", 0, 1, "TEXT", true, null))
          it.put("sequence", ProvisioningState("sequence", 0, 1, "INTEGER", true, null))
          it.put("startedAt", ProvisioningState("startedAt", 0, 1, "INTEGER", true, null))
          it.put("completedAt", ProvisioningState("completedAt", 0, 1, "INTEGER", false, null))
          it.put("networkType", ProvisioningState("networkType", 0, 1, "TEXT", false, null))
          it.put("httpStatus", ProvisioningState("httpStatus", 0, 1, "INTEGER", false, null))
          it.put("receiptId", ProvisioningState("receiptId", 0, 1, "TEXT", false, null))
          it.put("outcome", ProvisioningState("outcome", 0, 1, "TEXT", true, null))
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
        val _existingEmergencyAttempts: TableSchema = LiveQueryFlows.readTableInfo("emergency_attempts", connection)
        if (!_infoEmergencyAttempts.equals(_existingEmergencyAttempts)) {
          return r0_2("emergency_attempts(de.garlavio.emergency.db.EmergencyAttemptEntity).\n"
                  + " Expected:\n" + _infoEmergencyAttempts + "\n"
                  + " Found:\n" + _existingEmergencyAttempts, false)
        }
        // Reached only when both tables match their expected schema.
        return r0_2(null, true)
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
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out Any>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out Any>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out Any>, @JvmSuppressWildcards Any>): List<Step> {
    val _autoMigrations: MutableList<Step> = mutableListOf()
    return _autoMigrations
  }

  public override fun incidentDao(): EmergencyIncidentDao = _emergencyIncidentDao.value

  public override fun attemptDao(): EmergencyAttemptDao = _emergencyAttemptDao.value
}
