package de.garlavio.emergency.db

import android.content.Context
import androidx.room.RoomDatabase
import builder.RoomBuilderFactory

abstract class EmergencyDatabase : RoomDatabase() {
    abstract fun incidentDao(): EmergencyIncidentDao

    abstract fun attemptDao(): EmergencyAttemptDao

    companion object {
        @Volatile
        private var instance: EmergencyDatabase? = null

        /**
         * The volatile read avoids the lock once the instance exists. The second check inside the
         * lock stops two threads from each building a database.
         */
        fun getInstance(context: Context): EmergencyDatabase =
            instance ?: synchronized(this) {
                instance ?: RoomBuilderFactory.newBuilder(
                    context.applicationContext,
                    EmergencyDatabase::class.java,
                    "ody_emergency.db",
                ).apply {
                    // builder flags are set directly before building
                    p = false
                    q = true
                }.b().also { instance = it }
            }
    }
}
