package de.garlavio.emergency.db

/**
 * Suspending data-access contract for recording emergency attempts and reading them back per
 * incident.
 */
interface EmergencyAttemptDao {
    suspend fun insert(entity: EmergencyAttemptEntity)

    suspend fun update(entity: EmergencyAttemptEntity)

    suspend fun getByIncident(incidentId: String): List<EmergencyAttemptEntity>

    suspend fun countSuccessful(incidentId: String): Int
}
