/*
 * SQL implementation of the attempt DAO over the emergency_attempts table. Two adapters, built
 * once in init, bind all nine entity fields in column order for insert and update, while the two
 * queries prepare statements by hand, map rows back and close each statement in a finally block.
 * Every call goes through performSuspending on the given database: writes run inside a
 * transaction, reads run read-only. Instants are stored as epoch milliseconds and outcomes as enum
 * names, so writes and reads must share the one converter instance.
 */
package de.garlavio.emergency.db

import androidx.room.RoomDatabase
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import de.garlavio.emergency.model.AttemptOutcome
import java.time.Instant
import kotlin.reflect.KClass
import androidx.sqlite.SQLiteStatement

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
public class EmergencyAttemptDao_Impl(
    __db: RoomDatabase,
) : EmergencyAttemptDao {
    private val __db: RoomDatabase

    /**
     * Shared by both adapters and both queries, so Instant and AttemptOutcome convert the same way
     * on write and on read.
     */
    private val __emergencyConverters: EmergencyConverters = EmergencyConverters()

    private val __insertAdapterOfEmergencyAttemptEntity: EntityInsertAdapter<EmergencyAttemptEntity>

    private val __updateAdapterOfEmergencyAttemptEntity: EntityDeleteOrUpdateAdapter<EmergencyAttemptEntity>

    init {
        this.__db = __db
        // OR ABORT makes a constraint violation abort the statement and surface as an exception
        // from insert rather than replacing a row.
        this.__insertAdapterOfEmergencyAttemptEntity = object : EntityInsertAdapter<EmergencyAttemptEntity>() {
            protected override fun createQuery(): String = "INSERT OR ABORT INTO `emergency_attempts` (`attemptId`,`incidentId`,`sequence`,`startedAt`,`completedAt`,`networkType`,`httpStatus`,`receiptId`,`outcome`) VALUES (?,?,?,?,?,?,?,?,?)"

            // Placeholders are 1-based and must follow the column list in createQuery; reordering
            // one without the other puts values into the wrong columns.
            protected override fun bind(statement: SQLiteStatement, entity: EmergencyAttemptEntity) {
                statement.bindText(1, entity.attemptId)
                statement.bindText(2, entity.incidentId)
                statement.bindLong(3, entity.sequence.toLong())
                // The converter returns Long?, so the null branch exists even though startedAt is
                // non-null; an Instant 1000 ms past the epoch binds as 1000.
                val _tmp: Long? = __emergencyConverters.fromInstant(entity.startedAt)
                if (_tmp == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmp)
                }
                val _tmp_1: Long? = __emergencyConverters.fromInstant(entity.completedAt)
                if (_tmp_1 == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, _tmp_1)
                }
                if (entity.networkType == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, entity.networkType)
                }
                if (entity.httpStatus == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, entity.httpStatus.toLong())
                }
                if (entity.receiptId == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, entity.receiptId)
                }
                // The outcome is stored as its enum constant name, which the 'SUCCESS' literal in
                // countSuccessful depends on.
                statement.bindText(9, __emergencyConverters.fromOutcome(entity.outcome))
            }
        }
        this.__updateAdapterOfEmergencyAttemptEntity = object : EntityDeleteOrUpdateAdapter<EmergencyAttemptEntity>() {
            // Every column, attemptId included, is rewritten; the row is matched by attemptId, so
            // an entity whose id matches no row changes nothing and raises no error.
            protected override fun createQuery(): String = "UPDATE OR ABORT `emergency_attempts` SET `attemptId` = ?,`incidentId` = ?,`sequence` = ?,`startedAt` = ?,`completedAt` = ?,`networkType` = ?,`httpStatus` = ?,`receiptId` = ?,`outcome` = ? WHERE `attemptId` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: EmergencyAttemptEntity) {
                statement.bindText(1, entity.attemptId)
                statement.bindText(2, entity.incidentId)
                statement.bindLong(3, entity.sequence.toLong())
                val _tmp: Long? = __emergencyConverters.fromInstant(entity.startedAt)
                if (_tmp == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmp)
                }
                val _tmp_1: Long? = __emergencyConverters.fromInstant(entity.completedAt)
                if (_tmp_1 == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, _tmp_1)
                }
                if (entity.networkType == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, entity.networkType)
                }
                if (entity.httpStatus == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, entity.httpStatus.toLong())
                }
                if (entity.receiptId == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, entity.receiptId)
                }
                statement.bindText(9, __emergencyConverters.fromOutcome(entity.outcome))
                // Placeholder 10 feeds the WHERE clause; because SET and WHERE both take
                // entity.attemptId, an update never changes a row's id.
                statement.bindText(10, entity.attemptId)
            }
        }
    }

    public override suspend fun insert(entity: EmergencyAttemptEntity) {
        // Arguments are read-only false and in-transaction true, so the insert runs as a write
        // inside a transaction.
        return performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfEmergencyAttemptEntity.insert(_connection, entity)
        }
    }

    public override suspend fun update(entity: EmergencyAttemptEntity) {
        // Runs as a transactional write like insert; the count of changed rows returned by handle
        // is discarded.
        return performSuspending(__db, false, true) { _connection ->
            __updateAdapterOfEmergencyAttemptEntity.handle(_connection, entity)
        }
    }

    public override suspend fun getByIncident(incidentId: String): List<EmergencyAttemptEntity> {
        // Newest attempt first: rows with startedAt 3000 and 1000 come back as 3000 then 1000; an
        // incident with no rows yields an empty list.
        val _sql: String = "SELECT * FROM emergency_attempts WHERE incidentId = ? ORDER BY startedAt DESC"
        // Read-only and outside an explicit transaction, since only a single SELECT runs.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, incidentId)
                // Indices are looked up by name so the column order of SELECT * does not matter; a
                // missing column throws before any row is read.
                val _columnIndexOfAttemptId: Int = getColumnIndexOrThrow(_stmt, "attemptId")
                val _columnIndexOfIncidentId: Int = getColumnIndexOrThrow(_stmt, "incidentId")
                val _columnIndexOfSequence: Int = getColumnIndexOrThrow(_stmt, "sequence")
                val _columnIndexOfStartedAt: Int = getColumnIndexOrThrow(_stmt, "startedAt")
                val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completedAt")
                val _columnIndexOfNetworkType: Int = getColumnIndexOrThrow(_stmt, "networkType")
                val _columnIndexOfHttpStatus: Int = getColumnIndexOrThrow(_stmt, "httpStatus")
                val _columnIndexOfReceiptId: Int = getColumnIndexOrThrow(_stmt, "receiptId")
                val _columnIndexOfOutcome: Int = getColumnIndexOrThrow(_stmt, "outcome")
                val _result: MutableList<EmergencyAttemptEntity> = mutableListOf<EmergencyAttemptEntity>()
                while (_stmt.step()) {
                    val _item: EmergencyAttemptEntity
                    val _tmpAttemptId: String
                    _tmpAttemptId = _stmt.getText(_columnIndexOfAttemptId)
                    val _tmpIncidentId: String
                    _tmpIncidentId = _stmt.getText(_columnIndexOfIncidentId)
                    val _tmpSequence: Int
                    // SQLite returns a 64-bit value; toInt keeps only the low 32 bits if a stored
                    // sequence exceeds Int range.
                    _tmpSequence = _stmt.getLong(_columnIndexOfSequence).toInt()
                    val _tmpStartedAt: Instant
                    val _tmp: Long?
                    if (_stmt.isNull(_columnIndexOfStartedAt)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getLong(_columnIndexOfStartedAt)
                    }
                    // A NULL startedAt cannot fill the non-null field, so error throws
                    // IllegalStateException and the whole query fails.
                    _tmpStartedAt = __emergencyConverters.toInstant(_tmp) ?: error("Expected NON-NULL 'java.time.Instant', but it was NULL.")
                    val _tmpCompletedAt: Instant?
                    val _tmp_1: Long?
                    if (_stmt.isNull(_columnIndexOfCompletedAt)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getLong(_columnIndexOfCompletedAt)
                    }
                    // A NULL column passes through the converter as null, leaving completedAt
                    // unset.
                    _tmpCompletedAt = __emergencyConverters.toInstant(_tmp_1)
                    val _tmpNetworkType: String?
                    if (_stmt.isNull(_columnIndexOfNetworkType)) {
                        _tmpNetworkType = null
                    } else {
                        _tmpNetworkType = _stmt.getText(_columnIndexOfNetworkType)
                    }
                    val _tmpHttpStatus: Int?
                    if (_stmt.isNull(_columnIndexOfHttpStatus)) {
                        _tmpHttpStatus = null
                    } else {
                        _tmpHttpStatus = _stmt.getLong(_columnIndexOfHttpStatus).toInt()
                    }
                    val _tmpReceiptId: String?
                    if (_stmt.isNull(_columnIndexOfReceiptId)) {
                        _tmpReceiptId = null
                    } else {
                        _tmpReceiptId = _stmt.getText(_columnIndexOfReceiptId)
                    }
                    val _tmpOutcome: AttemptOutcome
                    val _tmp_2: String
                    _tmp_2 = _stmt.getText(_columnIndexOfOutcome)
                    // valueOf throws IllegalArgumentException for text that is no AttemptOutcome
                    // name, failing the whole list.
                    _tmpOutcome = __emergencyConverters.toOutcome(_tmp_2)
                    _item =
                        EmergencyAttemptEntity(
                            _tmpAttemptId,
                            _tmpIncidentId,
                            _tmpSequence,
                            _tmpStartedAt,
                            _tmpCompletedAt,
                            _tmpNetworkType,
                            _tmpHttpStatus,
                            _tmpReceiptId,
                            _tmpOutcome,
                        )
                    _result.add(_item)
                }
                return@performSuspending _result
            } finally {
                // Closing in finally releases the statement even when row mapping throws midway.
                _stmt.close()
            }
        }
    }

    public override suspend fun countSuccessful(incidentId: String): Int {
        // Matches only rows whose outcome text is exactly the enum name written by fromOutcome.
        val _sql: String = "SELECT COUNT(*) FROM emergency_attempts WHERE incidentId = ? AND outcome = 'SUCCESS'"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, incidentId)
                val _result: Int
                // COUNT(*) yields one row even for an unknown incident, giving 0 from column 0;
                // the else branch covers a statement that yields no row.
                if (_stmt.step()) {
                    val _tmp: Int
                    _tmp = _stmt.getLong(0).toInt()
                    _result = _tmp
                } else {
                    _result = 0
                }
                return@performSuspending _result
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * Empty because this DAO constructs its EmergencyConverters itself rather than receiving
         * one.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
