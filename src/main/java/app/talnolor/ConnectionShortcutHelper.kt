package app.talnolor

import android.content.Context
import androidx.room.Room
import de.talnolor.data.AppDatabase
import de.talnolor.data.history.SmartLocation
import de.talnolor.shortcuts.ShortcutType

/**
 * The connection shortcuts: candidates in the app database, one per destination.
 */
class ConnectionShortcutHelper(private val context: Context) {

    val shortcutDao: ShortcutDao
        get() {
            if (AppDatabase.instance == null) {
                AppDatabase.instance = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "app_db").build()
            }
            return AppDatabase.instance.shortcutDao
        }

    /** Records another use of the connection shortcut to [destination]. */
    fun updateShortcut(destination: SmartLocation) {
        ShortcutUpdateTask(context, shortcutDao, ShortcutType.CONNECTION, { destination.historyKey }, { destination.location.name })
            .execute()
    }
}
