/*
 * Room database for incidents and attempts, with one lazily built instance per process.
 */
package de.garlavio.emergency.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

abstract class EmergencyDatabase : RoomDatabase() {
    abstract fun incidentDao(): EmergencyIncidentDao

    abstract fun attemptDao(): EmergencyAttemptDao

    companion object {
        @Volatile
        private var instance: EmergencyDatabase? = null

        fun getInstance(context: Context): EmergencyDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    EmergencyDatabase::class.java,
                    "ody_emergency.db",
                ).fallbackToDestructiveMigration(true).build().also { instance = it }
            }
    }
}
