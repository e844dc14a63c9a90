/*
 * Declares the suspend queries over emergency_incidents. They cover whole-row insert and update,
 * lookup by id, newest-first and status-filtered listings, and targeted column updates for
 * acknowledgment, relay receipt, retries and status. Finished incidents can also be deleted by
 * age.
 */
package de.garlavio.emergency.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import de.garlavio.emergency.model.EmergencyStatus
import java.time.Instant

@Dao
interface EmergencyIncidentDao {
    /**
     * If incidentId already exists, the stored row is replaced rather than the insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: EmergencyIncidentEntity)

    @Update
    suspend fun update(entity: EmergencyIncidentEntity)

    @Query("SELECT * FROM emergency_incidents WHERE incidentId = :id")
    suspend fun getById(id: String): EmergencyIncidentEntity?

    @Query("SELECT * FROM emergency_incidents ORDER BY createdAt DESC")
    suspend fun getAll(): List<EmergencyIncidentEntity>

    /**
     * Returns the oldest incidents first. Statuses are compared as text, so callers pass the
     * stored status names.
     */
    @Query("SELECT * FROM emergency_incidents WHERE status IN (:statuses) ORDER BY createdAt ASC")
    suspend fun getByStatuses(statuses: List<String>): List<EmergencyIncidentEntity>

    @Query("UPDATE emergency_incidents SET status = :status, acknowledgedAt = :ackAt WHERE incidentId = :id")
    suspend fun markAcknowledged(id: String, status: EmergencyStatus, ackAt: Instant)

    /**
     * latestSequence is overwritten with the given value rather than increased.
     */
    @Query("UPDATE emergency_incidents SET status = :status, lastReceiptId = :receiptId, latestSequence = :sequence, lastAttemptAt = :lastAttemptAt WHERE incidentId = :id")
    suspend fun markRelayReceived(id: String, status: EmergencyStatus, receiptId: String, sequence: Int, lastAttemptAt: Instant)

    @Query("UPDATE emergency_incidents SET status = :status WHERE incidentId = :id")
    suspend fun updateStatus(id: String, status: EmergencyStatus)

    /**
     * attemptCount is increased inside SQL, so the result does not depend on a previously read
     * entity copy.
     */
    @Query("UPDATE emergency_incidents SET status = :status, attemptCount = attemptCount + 1, lastAttemptAt = :attemptAt WHERE incidentId = :id")
    suspend fun incrementAttempt(id: String, status: EmergencyStatus, attemptAt: Instant)

    /**
     * Deletes only rows in one of these four statuses that were created before the cutoff, and
     * returns how many rows were deleted.
     */
    @Query("DELETE FROM emergency_incidents WHERE status IN ('COMPLETED', 'CANCELLED', 'ACKNOWLEDGED', 'RELAY_RECEIVED') AND createdAt < :cutoff")
    suspend fun deleteOldTerminal(cutoff: Instant): Int
}
