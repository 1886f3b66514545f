package de.talnolor.data.push

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.talnolor.PushAboRepository
import app.talnolor.PushDataMigration
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.PushEvent
import de.talnolor.data.RegionPushAbo

/**
 * Room database of the push abos (connection, interval, journey and region) and the push events
 * received for them. On first creation [PushDataMigration] copies the abos kept by older versions.
 */
@Database(
    entities = [ConnectionPushAbo::class, IntervalPushAbo::class, JourneyPushAbo::class, RegionPushAbo::class, PushEvent::class],
    version = 2,
    exportSchema = false
)
abstract class PushDatabase : RoomDatabase() {

    abstract fun getPushDao(): PushAboRepository

    fun dao(): PushAboRepository = getPushDao()

    companion object {
        @Volatile
        private var instance: PushDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): PushDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, PushDatabase::class.java, "push_abo_db")
                    .addCallback(PushDataMigration())
                    // screens read a connection's subscription on the main thread (ConnectionDetailsScreen.refreshUi,
                    // PushManager.getAbo)
                    .allowMainThreadQueries()
                    .build()
                    .also { instance = it }
            }
    }
}
