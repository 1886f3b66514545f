/*
 * Stores and reads shortcut candidates through the app's Room DAO. Each test instance builds its
 * own in-memory database, so no rows carry over between tests, and close shuts it after each test.
 * The candidate helper fills priority, an optional last usage, and a payload derived from the key,
 * so a round trip can check every field.
 */
package de.talnolor.data

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import de.talnolor.shortcuts.ShortcutCandidate
import de.talnolor.shortcuts.ShortcutType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

/** Shortcut candidates stored in the app database (Room, through AppDatabase_Impl). */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class ShortcutStoreTest {

    /**
     * allowMainThreadQueries lets the DAO run on the test thread; Room otherwise rejects queries
     * on the main thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
        .allowMainThreadQueries().build()
    private val dao = db.shortcutDao

    @After
    fun close() = db.close()

    private fun candidate(type: ShortcutType, key: String, priority: Int, used: Long? = null) =
        ShortcutCandidate(type, key).apply {
            this.priority = priority
            // A null used leaves lastUsage null, as in the second save below.
            lastUsage = used?.let { Date(it) }
            payload = "label $key"
        }

    @Test
    fun candidateRoundTripAndOnePerTypeAndKey() {
        dao.saveCandidate(candidate(ShortcutType.STATION_TABLE, "Lindenau Hbf", 10, 1_700_000_000_000))
        val stored = dao.findCandidate(ShortcutType.STATION_TABLE, "Lindenau Hbf")!!
        assertEquals(10, stored.priority)
        assertEquals(Date(1_700_000_000_000), stored.lastUsage)
        assertEquals("label Lindenau Hbf", stored.payload)
        assertNull(dao.findCandidate(ShortcutType.CONNECTION, "Lindenau Hbf"))

        // Saving the same type and key again replaces the row: the count stays 1, and the priority
        // becomes 11.
        dao.saveCandidate(candidate(ShortcutType.STATION_TABLE, "Lindenau Hbf", 11))
        assertEquals(1, dao.count(ShortcutType.STATION_TABLE))
        assertEquals(11, dao.findCandidate(ShortcutType.STATION_TABLE, "Lindenau Hbf")!!.priority)
    }

    @Test
    fun bestCandidatesComeMostUsedFirstThenMostRecent() {
        dao.saveCandidate(candidate(ShortcutType.CONNECTION, "a", 10, 1000))
        dao.saveCandidate(candidate(ShortcutType.CONNECTION, "b", 21, 500))
        dao.saveCandidate(candidate(ShortcutType.TAKE_ME_THERE, "c", 10, 2000))
        // Candidate b comes first with priority 21. Candidates a and c both have 10, and c's later
        // last usage (2000 against 1000) puts it before a. Types are mixed in this ordering, but
        // count stays per type.
        assertEquals(listOf("b", "c", "a"), dao.bestCandidates.map { it.key })
        assertEquals(2, dao.count(ShortcutType.CONNECTION))
        assertEquals(0, dao.count(ShortcutType.STATION_TABLE))
    }
}
