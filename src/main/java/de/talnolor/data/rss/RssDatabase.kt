package de.talnolor.data.rss

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.talnolor.RssDao

/**
 * Room database of the RSS channels, their items and the push events received for them.
 */
@Database(entities = [RssChannel::class, RssItem::class, RssEvent::class], version = 1, exportSchema = false)
abstract class RssDatabase : RoomDatabase() {

    abstract fun getRssDao(): RssDao

    fun dao(): RssDao = getRssDao()

    companion object {
        @Volatile
        private var instance: RssDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): RssDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, RssDatabase::class.java, "rss_db")
                    .build()
                    .also { instance = it }
            }
    }
}
