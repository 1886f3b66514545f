/*
 * Checks that deleting a location from the history also deletes its take-me-there shortcut
 * candidate. Two SmartLocations go into the location history before the app starts. The test then
 * saves one TAKE_ME_THERE candidate for each through the dao of ConnectionShortcutHelper. After
 * History.delete removes one of the locations, the test waits until that location's candidate is
 * gone and asserts that the other candidate remains. Every dao call runs on the single executor
 * thread through query.
 */
package app.talnolor

import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import de.talnolor.shortcuts.ShortcutCandidate
import de.talnolor.shortcuts.ShortcutType
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors

/**
 * A take-me-there location that leaves the history while the app runs takes its stored shortcut
 * candidate with it; the candidate of a location that stays is kept.
 */
@RunWith(RobolectricTestRunner::class)
class TakeMeThereShortcutTest {

    /**
     * The dao calls run on this one worker thread, in the order they are submitted, away from the
     * test's main thread.
     */
    private val database = Executors.newSingleThreadExecutor()

    /**
     * get() blocks until the block has run and returns its result. An exception from the block
     * comes back wrapped in an ExecutionException.
     */
    private fun <T> query(block: () -> T): T = database.submit(block).get()

    @Test
    fun removedTakeMeThereLocationLosesItsShortcut() {
        // The two quick-access timestamps, 1 and 2, differ.
        val home = SmartLocation(Location("Bergdorf", 1, null), "Home", quickAccessTimestamp = 1L)
        val work = SmartLocation(Location("Seepark", 1, null), "Work", quickAccessTimestamp = 2L)
        History.getLocationHistoryRepository().put(home)
        History.getLocationHistoryRepository().put(work)
        // The history is filled before startApp, so the app starts with both locations present.
        val activity = startApp()
        val dao = ConnectionShortcutHelper(activity).shortcutDao
        query {
            // Each candidate is keyed by its location's historyKey, and that key is how the test
            // looks it up later.
            dao.saveCandidate(ShortcutCandidate(ShortcutType.TAKE_ME_THERE, home.historyKey))
            dao.saveCandidate(ShortcutCandidate(ShortcutType.TAKE_ME_THERE, work.historyKey))
        }

        History.delete(home.location)
        // The candidate is removed after History.delete returns, so the lookup is repeated until
        // it gives null.
        waitFor { query { dao.findCandidate(ShortcutType.TAKE_ME_THERE, home.historyKey) == null } }
        assertNotNull(query { dao.findCandidate(ShortcutType.TAKE_ME_THERE, work.historyKey) })
    }
}
