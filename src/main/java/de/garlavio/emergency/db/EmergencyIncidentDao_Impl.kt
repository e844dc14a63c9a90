/*
 * Keeps incident records in the emergency_incidents table of a RoomDatabase, turning each
 * EmergencyIncidentEntity into a sixteen-column row and back. Whole-entity writes go through two
 * adapters that bind every column in a fixed order. The three readers look up column positions by
 * name and rebuild entities, and the narrow update methods change a few columns of one row chosen
 * by incidentId. Every method runs its SQL inside performSuspending: reads pass read-only true and
 * no transaction, writes pass false and true. All enum and Instant conversions go through the one
 * EmergencyConverters instance, so reads and writes share a single stored format.
 */
package de.garlavio.emergency.db

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import de.garlavio.emergency.model.EmergencyCategory
import de.garlavio.emergency.model.EmergencyStatus
import de.garlavio.emergency.model.EmergencyUrgency
import java.time.Instant
import kotlin.reflect.KClass

/**
 * Implements EmergencyIncidentDao over the given database. The instance keeps no per-call state
 * beyond its adapters and converter, so each method prepares, binds and closes its own statement.
 */
@Suppress("NAME_SHADOWING", "unused")
@StabilityInferred(parameters = 0)
class EmergencyIncidentDao_Impl(
  __db: RoomDatabase,
) : EmergencyIncidentDao {
  /**
   * Set once in init and passed to every performSuspending call, which supplies the connection
   * each lambda works on.
   */
  private val __db: RoomDatabase

  /**
   * Shared by both adapters and all query methods. Instants become Long? and enums become String,
   * so a stored status or category must match what these converters write for the readers to map
   * it back.
   */
  private val __emergencyConverters: EmergencyConverters = EmergencyConverters()

  /**
   * Assigned in init rather than inline. Its bind fills positions 1 to 16 in the same column order
   * as the update adapter's first sixteen.
   */
  private val __insertAdapterOfEmergencyIncidentEntity: EntityInsertAdapter<EmergencyIncidentEntity>

  /**
   * Used only by update. Its statement has seventeen placeholders: sixteen SET values plus the
   * incidentId again for the WHERE clause.
   */
  private val __updateAdapterOfEmergencyIncidentEntity: EntityDeleteOrUpdateAdapter<EmergencyIncidentEntity> =
      object : EntityDeleteOrUpdateAdapter<EmergencyIncidentEntity>() {
        // OR ABORT makes a constraint violation abort this statement and undo its change. A WHERE
        // that matches no row changes nothing and raises no error. incidentId is also rewritten,
        // but with the same value bound in the WHERE clause.
        public override fun createQuery(): String =
            "UPDATE OR ABORT `emergency_incidents` SET `incidentId` = ?,`createdAt` = ?,`category` = ?,`urgency` = ?,`messageEncrypted` = ?,`messageIv` = ?,`medicalNoteEncrypted` = ?,`medicalNoteIv` = ?,`status` = ?,`latestSequence` = ?,`lastReceiptId` = ?,`lastAttemptAt` = ?,`acknowledgedAt` = ?,`attemptCount` = ?,`includeLocation` = ?,`includeBattery` = ? WHERE `incidentId` = ?"

        // Placeholder positions must stay in step with the column list in createQuery, for example
        // 9 is status and 17 is the WHERE key. Reordering either side without the other writes
        // values into the wrong columns.
        public override fun bind(statement: SQLiteStatement, entity: EmergencyIncidentEntity) {
          statement.bindText(1, entity.incidentId)
          // fromInstant returns Long?, so a null result is bound as SQL NULL instead of calling
          // bindLong with a null.
          val _tmpCreatedAt: Long? = __emergencyConverters.fromInstant(entity.createdAt)
          if (_tmpCreatedAt == null) {
            statement.bindNull(2)
          } else {
            statement.bindLong(2, _tmpCreatedAt)
          }
          // Category and urgency are stored as the converter's text, and the readers reverse this
          // with toCategory and toUrgency.
          val _tmpCategory: String = __emergencyConverters.fromCategory(entity.category)
          statement.bindText(3, _tmpCategory)
          val _tmpUrgency: String = __emergencyConverters.fromUrgency(entity.urgency)
          statement.bindText(4, _tmpUrgency)
          // Both columns are bound directly as non-null text. Only the medical-note pair and the
          // fields below checked for null may hold NULL.
          statement.bindText(5, entity.messageEncrypted)
          statement.bindText(6, entity.messageIv)
          // The encrypted medical note and its IV are checked separately, so either one can be
          // NULL on its own.
          val _tmpMedicalNoteEncrypted: String? = entity.medicalNoteEncrypted
          if (_tmpMedicalNoteEncrypted == null) {
            statement.bindNull(7)
          } else {
            statement.bindText(7, _tmpMedicalNoteEncrypted)
          }
          val _tmpMedicalNoteIv: String? = entity.medicalNoteIv
          if (_tmpMedicalNoteIv == null) {
            statement.bindNull(8)
          } else {
            statement.bindText(8, _tmpMedicalNoteIv)
          }
          val _tmpStatus: String = __emergencyConverters.fromStatus(entity.status)
          statement.bindText(9, _tmpStatus)
          // The Int is widened to Long for binding. The readers narrow it back with toInt.
          statement.bindLong(10, entity.latestSequence.toLong())
          val _tmpLastReceiptId: String? = entity.lastReceiptId
          if (_tmpLastReceiptId == null) {
            statement.bindNull(11)
          } else {
            statement.bindText(11, _tmpLastReceiptId)
          }
          val _tmpLastAttemptAt: Long? = __emergencyConverters.fromInstant(entity.lastAttemptAt)
          if (_tmpLastAttemptAt == null) {
            statement.bindNull(12)
          } else {
            statement.bindLong(12, _tmpLastAttemptAt)
          }
          val _tmpAcknowledgedAt: Long? = __emergencyConverters.fromInstant(entity.acknowledgedAt)
          if (_tmpAcknowledgedAt == null) {
            statement.bindNull(13)
          } else {
            statement.bindLong(13, _tmpAcknowledgedAt)
          }
          // attemptCount is bound from the entity as given. The narrow update methods instead
          // raise it inside SQL.
          statement.bindLong(14, entity.attemptCount.toLong())
          // Booleans are stored as 1 or 0. The readers treat any nonzero value as true.
          val _tmp: Int = if (entity.includeLocation) 1 else 0
          statement.bindLong(15, _tmp.toLong())
          val _tmp_1: Int = if (entity.includeBattery) 1 else 0
          statement.bindLong(16, _tmp_1.toLong())
          // The WHERE key repeats position 1, so the row matched is the one that already has this
          // entity's incidentId.
          statement.bindText(17, entity.incidentId)
        }
      }

  /**
   * Fills the two fields left unassigned in their declarations. Because it follows the
   * initializers in order, __emergencyConverters already exists when the insert adapter's bind
   * runs.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfEmergencyIncidentEntity = object :
        EntityInsertAdapter<EmergencyIncidentEntity>() {
      // With OR REPLACE, an existing row that breaks a uniqueness constraint is removed before the
      // new row goes in. Calling insert twice with the same key therefore leaves one row holding
      // the second entity's values.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `emergency_incidents` (`incidentId`,`createdAt`,`category`,`urgency`,`messageEncrypted`,`messageIv`,`medicalNoteEncrypted`,`medicalNoteIv`,`status`,`latestSequence`,`lastReceiptId`,`lastAttemptAt`,`acknowledgedAt`,`attemptCount`,`includeLocation`,`includeBattery`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Same conversions and positions as the update adapter's bind for 1 to 16. There is no
      // seventeenth placeholder here.
      protected override fun bind(statement: SQLiteStatement, entity: EmergencyIncidentEntity) {
        statement.bindText(1, entity.incidentId)
        val _tmpCreatedAt: Long? = __emergencyConverters.fromInstant(entity.createdAt)
        if (_tmpCreatedAt == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpCreatedAt)
        }
        val _tmpCategory: String = __emergencyConverters.fromCategory(entity.category)
        statement.bindText(3, _tmpCategory)
        val _tmpUrgency: String = __emergencyConverters.fromUrgency(entity.urgency)
        statement.bindText(4, _tmpUrgency)
        statement.bindText(5, entity.messageEncrypted)
        statement.bindText(6, entity.messageIv)
        val _tmpMedicalNoteEncrypted: String? = entity.medicalNoteEncrypted
        if (_tmpMedicalNoteEncrypted == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpMedicalNoteEncrypted)
        }
        val _tmpMedicalNoteIv: String? = entity.medicalNoteIv
        if (_tmpMedicalNoteIv == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpMedicalNoteIv)
        }
        val _tmpStatus: String = __emergencyConverters.fromStatus(entity.status)
        statement.bindText(9, _tmpStatus)
        statement.bindLong(10, entity.latestSequence.toLong())
        val _tmpLastReceiptId: String? = entity.lastReceiptId
        if (_tmpLastReceiptId == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpLastReceiptId)
        }
        val _tmpLastAttemptAt: Long? = __emergencyConverters.fromInstant(entity.lastAttemptAt)
        if (_tmpLastAttemptAt == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpLastAttemptAt)
        }
        val _tmpAcknowledgedAt: Long? = __emergencyConverters.fromInstant(entity.acknowledgedAt)
        if (_tmpAcknowledgedAt == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpAcknowledgedAt)
        }
        statement.bindLong(14, entity.attemptCount.toLong())
        val _tmp: Int = if (entity.includeLocation) 1 else 0
        statement.bindLong(15, _tmp.toLong())
        val _tmp_1: Int = if (entity.includeBattery) 1 else 0
        statement.bindLong(16, _tmp_1.toLong())
      }
    }
  }

  /**
   * Runs as a write inside a transaction. The adapter prepares createQuery, calls bind and
   * executes the statement on the supplied connection.
   */
  override suspend fun insert(entity: EmergencyIncidentEntity) = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfEmergencyIncidentEntity.insert(_connection, entity)
  }

  /**
   * handle binds and executes the UPDATE. Any row count it produces is not returned, so a missing
   * incidentId is silent.
   */
  override suspend fun update(entity: EmergencyIncidentEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfEmergencyIncidentEntity.handle(_connection, entity)
  }

  /**
   * Returns the first matching row as an entity, or null when none matches. It runs read-only and
   * without a transaction.
   */
  override suspend fun getById(id: String): EmergencyIncidentEntity? = performSuspending(__db, true, false) { _connection ->
      val _sql: String = "SELECT * FROM emergency_incidents WHERE incidentId = ?"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // The single placeholder takes the id as text, so matching follows SQLite text comparison.
        _stmt.bindText(_argIndex, id)
        // Positions are resolved by name from the SELECT * result rather than assumed. A column
        // missing from the table throws here, before any row is read.
        val _columnIndexOfIncidentId: Int = getColumnIndexOrThrow(_stmt, "incidentId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfUrgency: Int = getColumnIndexOrThrow(_stmt, "urgency")
        val _columnIndexOfMessageEncrypted: Int = getColumnIndexOrThrow(_stmt, "messageEncrypted")
        val _columnIndexOfMessageIv: Int = getColumnIndexOrThrow(_stmt, "messageIv")
        val _columnIndexOfMedicalNoteEncrypted: Int = getColumnIndexOrThrow(_stmt, "medicalNoteEncrypted")
        val _columnIndexOfMedicalNoteIv: Int = getColumnIndexOrThrow(_stmt, "medicalNoteIv")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfLatestSequence: Int = getColumnIndexOrThrow(_stmt, "latestSequence")
        val _columnIndexOfLastReceiptId: Int = getColumnIndexOrThrow(_stmt, "lastReceiptId")
        val _columnIndexOfLastAttemptAt: Int = getColumnIndexOrThrow(_stmt, "lastAttemptAt")
        val _columnIndexOfAcknowledgedAt: Int = getColumnIndexOrThrow(_stmt, "acknowledgedAt")
        val _columnIndexOfAttemptCount: Int = getColumnIndexOrThrow(_stmt, "attemptCount")
        val _columnIndexOfIncludeLocation: Int = getColumnIndexOrThrow(_stmt, "includeLocation")
        val _columnIndexOfIncludeBattery: Int = getColumnIndexOrThrow(_stmt, "includeBattery")
        val _result: EmergencyIncidentEntity?
        if (_stmt.step()) {
          val _tmpIncidentId: String
          _tmpIncidentId = _stmt.getText(_columnIndexOfIncidentId)
          val _tmpCreatedAt: Instant
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfCreatedAt)
          }
          val _tmp_1: Instant? = __emergencyConverters.toInstant(_tmp)
          // createdAt is non-null in the entity. A NULL column, or a converter that returns null,
          // ends the call with IllegalStateException instead of building a partial entity.
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'java.time.Instant', but it was NULL.")
          } else {
            _tmpCreatedAt = _tmp_1
          }
          val _tmpCategory: EmergencyCategory
          val _tmp_2: String
          // Read without a NULL check. The stored text is passed straight to toCategory, and
          // toUrgency handles urgency the same way.
          _tmp_2 = _stmt.getText(_columnIndexOfCategory)
          _tmpCategory = __emergencyConverters.toCategory(_tmp_2)
          val _tmpUrgency: EmergencyUrgency
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfUrgency)
          _tmpUrgency = __emergencyConverters.toUrgency(_tmp_3)
          val _tmpMessageEncrypted: String
          _tmpMessageEncrypted = _stmt.getText(_columnIndexOfMessageEncrypted)
          val _tmpMessageIv: String
          _tmpMessageIv = _stmt.getText(_columnIndexOfMessageIv)
          // The nullable text columns are checked with isNull first, so NULL becomes Kotlin null
          // rather than being read as text.
          val _tmpMedicalNoteEncrypted: String?
          if (_stmt.isNull(_columnIndexOfMedicalNoteEncrypted)) {
            _tmpMedicalNoteEncrypted = null
          } else {
            _tmpMedicalNoteEncrypted = _stmt.getText(_columnIndexOfMedicalNoteEncrypted)
          }
          val _tmpMedicalNoteIv: String?
          if (_stmt.isNull(_columnIndexOfMedicalNoteIv)) {
            _tmpMedicalNoteIv = null
          } else {
            _tmpMedicalNoteIv = _stmt.getText(_columnIndexOfMedicalNoteIv)
          }
          val _tmpStatus: EmergencyStatus
          val _tmp_4: String
          _tmp_4 = _stmt.getText(_columnIndexOfStatus)
          _tmpStatus = __emergencyConverters.toStatus(_tmp_4)
          val _tmpLatestSequence: Int
          // toInt keeps the low 32 bits, so a stored 2147483648 would come back as -2147483648.
          // Values written from an Int always fit.
          _tmpLatestSequence = _stmt.getLong(_columnIndexOfLatestSequence).toInt()
          val _tmpLastReceiptId: String?
          if (_stmt.isNull(_columnIndexOfLastReceiptId)) {
            _tmpLastReceiptId = null
          } else {
            _tmpLastReceiptId = _stmt.getText(_columnIndexOfLastReceiptId)
          }
          val _tmpLastAttemptAt: Instant?
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfLastAttemptAt)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfLastAttemptAt)
          }
          // Unlike createdAt, a null from the converter is kept, because lastAttemptAt is
          // nullable. acknowledgedAt below follows the same pattern.
          _tmpLastAttemptAt = __emergencyConverters.toInstant(_tmp_5)
          val _tmpAcknowledgedAt: Instant?
          val _tmp_6: Long?
          if (_stmt.isNull(_columnIndexOfAcknowledgedAt)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfAcknowledgedAt)
          }
          _tmpAcknowledgedAt = __emergencyConverters.toInstant(_tmp_6)
          val _tmpAttemptCount: Int
          _tmpAttemptCount = _stmt.getLong(_columnIndexOfAttemptCount).toInt()
          val _tmpIncludeLocation: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIncludeLocation).toInt()
          // Any nonzero integer reads as true, for example 2 gives true and 0 gives false.
          _tmpIncludeLocation = _tmp_7 != 0
          val _tmpIncludeBattery: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfIncludeBattery).toInt()
          _tmpIncludeBattery = _tmp_8 != 0
          _result = EmergencyIncidentEntity(
              incidentId = _tmpIncidentId,
              createdAt = _tmpCreatedAt,
              category = _tmpCategory,
              urgency = _tmpUrgency,
              messageEncrypted = _tmpMessageEncrypted,
              messageIv = _tmpMessageIv,
              medicalNoteEncrypted = _tmpMedicalNoteEncrypted,
              medicalNoteIv = _tmpMedicalNoteIv,
              status = _tmpStatus,
              latestSequence = _tmpLatestSequence,
              lastReceiptId = _tmpLastReceiptId,
              lastAttemptAt = _tmpLastAttemptAt,
              acknowledgedAt = _tmpAcknowledgedAt,
              attemptCount = _tmpAttemptCount,
              includeLocation = _tmpIncludeLocation,
              includeBattery = _tmpIncludeBattery,
          )
        } else {
          // Reached when step finds no row for the id.
          _result = null
        }
        _result
      }
  }

  /**
   * Builds the SQL on the calling side before entering the database call, because the placeholder
   * count depends on the list size. An empty list gives "status IN ()", which SQLite accepts and
   * matches nothing, so the result is empty.
   */
  override suspend fun getByStatuses(statuses: List<String>): List<EmergencyIncidentEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM emergency_incidents WHERE status IN (")
    // For example, three statuses produce "IN (?,?,?)", and one status produces "IN (?)".
    val _inputSize: Int = statuses.size
    // One "?" per status, separated by commas
    for (i in 0 until _inputSize) {
      _stringBuilder.append("?")
      // Adds a comma after every placeholder but the last, since i runs from 0 to _inputSize - 1.
      if (i < _inputSize - 1) {
        _stringBuilder.append(",")
      }
    }
    // Rows come back oldest createdAt first. The order among rows with equal createdAt is not
    // fixed by this query.
    _stringBuilder.append(") ORDER BY createdAt ASC")
    val _sql: String = _stringBuilder.toString()
    // Read-only and without a transaction, like getById.
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // Binds each string at positions 1 to n in list order, matching the placeholders above. A
        // duplicate status only adds a redundant placeholder and never duplicates rows. These are
        // raw strings, so they must equal the stored converter text to match.
        for (_item: String in statuses) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfIncidentId: Int = getColumnIndexOrThrow(_stmt, "incidentId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfUrgency: Int = getColumnIndexOrThrow(_stmt, "urgency")
        val _columnIndexOfMessageEncrypted: Int = getColumnIndexOrThrow(_stmt, "messageEncrypted")
        val _columnIndexOfMessageIv: Int = getColumnIndexOrThrow(_stmt, "messageIv")
        val _columnIndexOfMedicalNoteEncrypted: Int = getColumnIndexOrThrow(_stmt, "medicalNoteEncrypted")
        val _columnIndexOfMedicalNoteIv: Int = getColumnIndexOrThrow(_stmt, "medicalNoteIv")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfLatestSequence: Int = getColumnIndexOrThrow(_stmt, "latestSequence")
        val _columnIndexOfLastReceiptId: Int = getColumnIndexOrThrow(_stmt, "lastReceiptId")
        val _columnIndexOfLastAttemptAt: Int = getColumnIndexOrThrow(_stmt, "lastAttemptAt")
        val _columnIndexOfAcknowledgedAt: Int = getColumnIndexOrThrow(_stmt, "acknowledgedAt")
        val _columnIndexOfAttemptCount: Int = getColumnIndexOrThrow(_stmt, "attemptCount")
        val _columnIndexOfIncludeLocation: Int = getColumnIndexOrThrow(_stmt, "includeLocation")
        val _columnIndexOfIncludeBattery: Int = getColumnIndexOrThrow(_stmt, "includeBattery")
        val _result: MutableList<EmergencyIncidentEntity> = mutableListOf()
        // Unlike getById, this loops until step returns false, mapping every matching row.
        while (_stmt.step()) {
          val _item_1: EmergencyIncidentEntity
          val _tmpIncidentId: String
          _tmpIncidentId = _stmt.getText(_columnIndexOfIncidentId)
          val _tmpCreatedAt: Instant
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfCreatedAt)
          }
          val _tmp_1: Instant? = __emergencyConverters.toInstant(_tmp)
          if (_tmp_1 == null) {
            // One row with a NULL createdAt makes the whole call throw, so no partial list is
            // returned.
            error("Expected NON-NULL 'java.time.Instant', but it was NULL.")
          } else {
            _tmpCreatedAt = _tmp_1
          }
          val _tmpCategory: EmergencyCategory
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfCategory)
          _tmpCategory = __emergencyConverters.toCategory(_tmp_2)
          val _tmpUrgency: EmergencyUrgency
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfUrgency)
          _tmpUrgency = __emergencyConverters.toUrgency(_tmp_3)
          val _tmpMessageEncrypted: String
          _tmpMessageEncrypted = _stmt.getText(_columnIndexOfMessageEncrypted)
          val _tmpMessageIv: String
          _tmpMessageIv = _stmt.getText(_columnIndexOfMessageIv)
          val _tmpMedicalNoteEncrypted: String?
          if (_stmt.isNull(_columnIndexOfMedicalNoteEncrypted)) {
            _tmpMedicalNoteEncrypted = null
          } else {
            _tmpMedicalNoteEncrypted = _stmt.getText(_columnIndexOfMedicalNoteEncrypted)
          }
          val _tmpMedicalNoteIv: String?
          if (_stmt.isNull(_columnIndexOfMedicalNoteIv)) {
            _tmpMedicalNoteIv = null
          } else {
            _tmpMedicalNoteIv = _stmt.getText(_columnIndexOfMedicalNoteIv)
          }
          val _tmpStatus: EmergencyStatus
          val _tmp_4: String
          _tmp_4 = _stmt.getText(_columnIndexOfStatus)
          _tmpStatus = __emergencyConverters.toStatus(_tmp_4)
          val _tmpLatestSequence: Int
          _tmpLatestSequence = _stmt.getLong(_columnIndexOfLatestSequence).toInt()
          val _tmpLastReceiptId: String?
          if (_stmt.isNull(_columnIndexOfLastReceiptId)) {
            _tmpLastReceiptId = null
          } else {
            _tmpLastReceiptId = _stmt.getText(_columnIndexOfLastReceiptId)
          }
          val _tmpLastAttemptAt: Instant?
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfLastAttemptAt)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfLastAttemptAt)
          }
          _tmpLastAttemptAt = __emergencyConverters.toInstant(_tmp_5)
          val _tmpAcknowledgedAt: Instant?
          val _tmp_6: Long?
          if (_stmt.isNull(_columnIndexOfAcknowledgedAt)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfAcknowledgedAt)
          }
          _tmpAcknowledgedAt = __emergencyConverters.toInstant(_tmp_6)
          val _tmpAttemptCount: Int
          _tmpAttemptCount = _stmt.getLong(_columnIndexOfAttemptCount).toInt()
          val _tmpIncludeLocation: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIncludeLocation).toInt()
          _tmpIncludeLocation = _tmp_7 != 0
          val _tmpIncludeBattery: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfIncludeBattery).toInt()
          _tmpIncludeBattery = _tmp_8 != 0
          _item_1 = EmergencyIncidentEntity(
              incidentId = _tmpIncidentId,
              createdAt = _tmpCreatedAt,
              category = _tmpCategory,
              urgency = _tmpUrgency,
              messageEncrypted = _tmpMessageEncrypted,
              messageIv = _tmpMessageIv,
              medicalNoteEncrypted = _tmpMedicalNoteEncrypted,
              medicalNoteIv = _tmpMedicalNoteIv,
              status = _tmpStatus,
              latestSequence = _tmpLatestSequence,
              lastReceiptId = _tmpLastReceiptId,
              lastAttemptAt = _tmpLastAttemptAt,
              acknowledgedAt = _tmpAcknowledgedAt,
              attemptCount = _tmpAttemptCount,
              includeLocation = _tmpIncludeLocation,
              includeBattery = _tmpIncludeBattery,
          )
          // Appended in cursor order, so the list keeps the ORDER BY of the query.
          _result.add(_item_1)
        }
        _result
      }
    }
  }

  /**
   * Returns every row, newest createdAt first, using the same per-row mapping and failure rule as
   * the other readers.
   */
  override suspend fun getAll(): List<EmergencyIncidentEntity> {
    val _sql: String = "SELECT * FROM emergency_incidents ORDER BY createdAt DESC"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfIncidentId: Int = getColumnIndexOrThrow(_stmt, "incidentId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfUrgency: Int = getColumnIndexOrThrow(_stmt, "urgency")
        val _columnIndexOfMessageEncrypted: Int = getColumnIndexOrThrow(_stmt, "messageEncrypted")
        val _columnIndexOfMessageIv: Int = getColumnIndexOrThrow(_stmt, "messageIv")
        val _columnIndexOfMedicalNoteEncrypted: Int = getColumnIndexOrThrow(_stmt, "medicalNoteEncrypted")
        val _columnIndexOfMedicalNoteIv: Int = getColumnIndexOrThrow(_stmt, "medicalNoteIv")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfLatestSequence: Int = getColumnIndexOrThrow(_stmt, "latestSequence")
        val _columnIndexOfLastReceiptId: Int = getColumnIndexOrThrow(_stmt, "lastReceiptId")
        val _columnIndexOfLastAttemptAt: Int = getColumnIndexOrThrow(_stmt, "lastAttemptAt")
        val _columnIndexOfAcknowledgedAt: Int = getColumnIndexOrThrow(_stmt, "acknowledgedAt")
        val _columnIndexOfAttemptCount: Int = getColumnIndexOrThrow(_stmt, "attemptCount")
        val _columnIndexOfIncludeLocation: Int = getColumnIndexOrThrow(_stmt, "includeLocation")
        val _columnIndexOfIncludeBattery: Int = getColumnIndexOrThrow(_stmt, "includeBattery")
        // Stays empty when the table has no rows.
        val _result: MutableList<EmergencyIncidentEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: EmergencyIncidentEntity
          val _tmpIncidentId: String
          _tmpIncidentId = _stmt.getText(_columnIndexOfIncidentId)
          val _tmpCreatedAt: Instant
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfCreatedAt)
          }
          val _tmp_1: Instant? = __emergencyConverters.toInstant(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'java.time.Instant', but it was NULL.")
          } else {
            _tmpCreatedAt = _tmp_1
          }
          val _tmpCategory: EmergencyCategory
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfCategory)
          _tmpCategory = __emergencyConverters.toCategory(_tmp_2)
          val _tmpUrgency: EmergencyUrgency
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfUrgency)
          _tmpUrgency = __emergencyConverters.toUrgency(_tmp_3)
          val _tmpMessageEncrypted: String
          _tmpMessageEncrypted = _stmt.getText(_columnIndexOfMessageEncrypted)
          val _tmpMessageIv: String
          _tmpMessageIv = _stmt.getText(_columnIndexOfMessageIv)
          val _tmpMedicalNoteEncrypted: String?
          if (_stmt.isNull(_columnIndexOfMedicalNoteEncrypted)) {
            _tmpMedicalNoteEncrypted = null
          } else {
            _tmpMedicalNoteEncrypted = _stmt.getText(_columnIndexOfMedicalNoteEncrypted)
          }
          val _tmpMedicalNoteIv: String?
          if (_stmt.isNull(_columnIndexOfMedicalNoteIv)) {
            _tmpMedicalNoteIv = null
          } else {
            _tmpMedicalNoteIv = _stmt.getText(_columnIndexOfMedicalNoteIv)
          }
          val _tmpStatus: EmergencyStatus
          val _tmp_4: String
          _tmp_4 = _stmt.getText(_columnIndexOfStatus)
          _tmpStatus = __emergencyConverters.toStatus(_tmp_4)
          val _tmpLatestSequence: Int
          _tmpLatestSequence = _stmt.getLong(_columnIndexOfLatestSequence).toInt()
          val _tmpLastReceiptId: String?
          if (_stmt.isNull(_columnIndexOfLastReceiptId)) {
            _tmpLastReceiptId = null
          } else {
            _tmpLastReceiptId = _stmt.getText(_columnIndexOfLastReceiptId)
          }
          val _tmpLastAttemptAt: Instant?
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfLastAttemptAt)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfLastAttemptAt)
          }
          _tmpLastAttemptAt = __emergencyConverters.toInstant(_tmp_5)
          val _tmpAcknowledgedAt: Instant?
          val _tmp_6: Long?
          if (_stmt.isNull(_columnIndexOfAcknowledgedAt)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfAcknowledgedAt)
          }
          _tmpAcknowledgedAt = __emergencyConverters.toInstant(_tmp_6)
          val _tmpAttemptCount: Int
          _tmpAttemptCount = _stmt.getLong(_columnIndexOfAttemptCount).toInt()
          val _tmpIncludeLocation: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIncludeLocation).toInt()
          _tmpIncludeLocation = _tmp_7 != 0
          val _tmpIncludeBattery: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfIncludeBattery).toInt()
          _tmpIncludeBattery = _tmp_8 != 0
          _item = EmergencyIncidentEntity(
              incidentId = _tmpIncidentId,
              createdAt = _tmpCreatedAt,
              category = _tmpCategory,
              urgency = _tmpUrgency,
              messageEncrypted = _tmpMessageEncrypted,
              messageIv = _tmpMessageIv,
              medicalNoteEncrypted = _tmpMedicalNoteEncrypted,
              medicalNoteIv = _tmpMedicalNoteIv,
              status = _tmpStatus,
              latestSequence = _tmpLatestSequence,
              lastReceiptId = _tmpLastReceiptId,
              lastAttemptAt = _tmpLastAttemptAt,
              acknowledgedAt = _tmpAcknowledgedAt,
              attemptCount = _tmpAttemptCount,
              includeLocation = _tmpIncludeLocation,
              includeBattery = _tmpIncludeBattery,
          )
          _result.add(_item)
        }
        _result
      }
    }
  }

  /**
   * Updates one incident in a single statement: four columns are set from the arguments, and
   * attemptCount is raised by one inside SQL from the stored value. An id that matches no row
   * changes nothing and raises no error.
   */
  override suspend fun markRelayReceived(
    id: String,
    status: EmergencyStatus,
    receiptId: String,
    sequence: Int,
    lastAttemptAt: Instant,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE emergency_incidents SET status = ?, lastReceiptId = ?, latestSequence = ?, lastAttemptAt = ?, attemptCount = attemptCount + 1 WHERE incidentId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // Arguments are bound in placeholder order: status, receiptId, sequence, lastAttemptAt and
      // then id. This differs from the order of the Kotlin parameters.
      val _tmpStatus: String = __emergencyConverters.fromStatus(status)
      _stmt.bindText(_argIndex, _tmpStatus)
      _argIndex = 2
      _stmt.bindText(_argIndex, receiptId)
      _argIndex = 3
      _stmt.bindLong(_argIndex, sequence.toLong())
      _argIndex = 4
      // A null from fromInstant is bound as NULL, which clears lastAttemptAt in the row.
      val _tmpLastAttemptAt: Long? = __emergencyConverters.fromInstant(lastAttemptAt)
      if (_tmpLastAttemptAt == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindLong(_argIndex, _tmpLastAttemptAt)
      }
      _argIndex = 5
      _stmt.bindText(_argIndex, id)
      // One step executes the UPDATE. The changed-row count is not read, so the caller cannot tell
      // whether the id existed.
      _stmt.step()
    }
  }

  /**
   * Sets only status and acknowledgedAt. attemptCount and the receipt fields keep their stored
   * values.
   */
  override suspend fun markAcknowledged(
    id: String,
    status: EmergencyStatus,
    ackAt: Instant,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE emergency_incidents SET status = ?, acknowledgedAt = ? WHERE incidentId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      val _tmpStatus: String = __emergencyConverters.fromStatus(status)
      _stmt.bindText(_argIndex, _tmpStatus)
      _argIndex = 2
      val _tmpAckAt: Long? = __emergencyConverters.fromInstant(ackAt)
      if (_tmpAckAt == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindLong(_argIndex, _tmpAckAt)
      }
      _argIndex = 3
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  /**
   * Raises attemptCount by one in SQL, for example from 2 to 3, and sets lastAttemptAt and status
   * in the same statement. The change is atomic for that row.
   */
  override suspend fun incrementAttempt(
    id: String,
    status: EmergencyStatus,
    attemptAt: Instant,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE emergency_incidents SET attemptCount = attemptCount + 1, lastAttemptAt = ?, status = ? WHERE incidentId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // Here the time is bound first and the status second, matching this SQL's placeholder order
      // rather than that of markRelayReceived.
      val _tmpAttemptAt: Long? = __emergencyConverters.fromInstant(attemptAt)
      if (_tmpAttemptAt == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindLong(_argIndex, _tmpAttemptAt)
      }
      _argIndex = 2
      val _tmpStatus: String = __emergencyConverters.fromStatus(status)
      _stmt.bindText(_argIndex, _tmpStatus)
      _argIndex = 3
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  /**
   * Changes only the status column of the row with this id. Nothing happens when no row matches.
   */
  override suspend fun updateStatus(id: String, status: EmergencyStatus): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE emergency_incidents SET status = ? WHERE incidentId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      val _tmpStatus: String = __emergencyConverters.fromStatus(status)
      _stmt.bindText(_argIndex, _tmpStatus)
      _argIndex = 2
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  /**
   * Deletes rows whose stored status text is one of the three literals and whose createdAt is
   * strictly before the cutoff, then returns how many rows went. For example, a cutoff stored as
   * 1000 removes a row at 999 but keeps one at 1000.
   */
  override suspend fun deleteOldTerminal(cutoff: Instant): Int = performSuspending(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM emergency_incidents WHERE status IN ('ACKNOWLEDGED', 'FINAL_FAILURE', 'CANCELLED') AND createdAt < ?"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        val _tmpCutoff: Long? = __emergencyConverters.fromInstant(cutoff)
        // If the converter yields null, the comparison "createdAt < NULL" is never true, so no row
        // is deleted and the count is 0.
        if (_tmpCutoff == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmpCutoff)
        }
        _stmt.step()
        // Reads SQLite's change count for the last statement on this connection, so it must run
        // right after step and before any other write on that connection.
        val _result: Int = getTotalChangedRows(_connection)
        _result
      }
  }

  /**
   * Exposes the list of converter classes to be supplied from outside. It is empty, because
   * EmergencyConverters is constructed directly in the field above.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
