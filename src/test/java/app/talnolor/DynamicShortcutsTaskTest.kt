package app.talnolor

import android.app.Application
import android.content.pm.ShortcutManager
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.data.AppDatabase
import de.talnolor.shortcuts.ShortcutCandidate
import de.talnolor.shortcuts.ShortcutType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The dynamic shortcuts follow the stored candidates: published when there are none yet (a
 * forbidden type left out), each opening the app on its stack; removed when the config turns them off.
 */
@RunWith(RobolectricTestRunner::class)
class DynamicShortcutsTaskTest {

    @Test
    fun storedCandidatesArePublishedAndRemovedWhenTurnedOff() {
        val context: Application = ApplicationProvider.getApplicationContext()
        val dao = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build().shortcutDao
        dao.saveCandidate(ShortcutCandidate(ShortcutType.STATION_TABLE, "Hauptbahnhof").apply { priority = 10 })
        dao.saveCandidate(ShortcutCandidate(ShortcutType.TAKE_ME_THERE, "home"))
        // a fresh config (MainConfig.instance, which the task reads, may be another test's)
        val config = AppMainConfig(context, ConfigProperties(context)).properties.properties
        config.setProperty("DYNAMIC_SHORTCUTS_ENABLED", "true")
        config.setProperty("TAKEMETHERE_ENABLED", "false")
        val manager = context.getSystemService(ShortcutManager::class.java)

        DynamicShortcutsTask(context, dao).updateShortcuts()
        val shortcut = manager.dynamicShortcuts.single()
        assertEquals("Hauptbahnhof", shortcut.shortLabel)
        assertTrue(shortcut.extras!!.getBoolean("de.talnolor.shortcuts.type.dynamic"))
        assertEquals("departure", shortcut.intent!!.getStringExtra(MainNavigationHandler.EXTRA_STACK))

        config.setProperty("DYNAMIC_SHORTCUTS_ENABLED", "false")
        DynamicShortcutsTask(context, dao).updateShortcuts()
        assertTrue(manager.dynamicShortcuts.isEmpty())
    }
}
