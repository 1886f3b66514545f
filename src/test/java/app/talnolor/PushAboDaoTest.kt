/*
 * Exercises the push repository on a fresh in-memory Room database in each test. Region and
 * connection abos are stored, listed through flows together with their events, looked up by id or
 * by checksums and a weekday pattern, and deleted one at a time or by channel. They are also
 * copied from the old key-value push store by a database callback. Each test opens its own
 * database through open, which records it so tearDown can close it. Tests that build connection
 * abos create AppMainConfig first.
 */
package app.talnolor

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.PushEvent
import de.talnolor.data.TalnolorDataTypes.ConnectionChecksumType
import de.talnolor.data.RegionPushAbo
import de.talnolor.data.push.PushDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Push subscriptions: abos stored in the push database through PushAboDao and read back. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class PushAboDaoTest {

    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * Set by open and closed in tearDown. It stays null when a test never opened a database, so
     * the safe call skips the close.
     */
    private var db: PushDatabase? = null

    /**
     * Callbacks must be on the builder before build, since the built database takes them from
     * there. The migration test relies on this to run PushDataMigration.
     */
    private fun open(vararg callbacks: androidx.room.RoomDatabase.Callback): PushAboRepository {
        // allowMainThreadQueries lets runBlocking bodies and plain DAO calls query on the test
        // thread.
        val builder = Room.inMemoryDatabaseBuilder(context, PushDatabase::class.java).allowMainThreadQueries()
        callbacks.forEach { builder.addCallback(it) }
        return builder.build().also { db = it }.dao()
    }

    @After
    fun tearDown() {
        db?.close()
    }

    /**
     * A CalendarDate at a fixed epoch time, so stored event times can be compared exactly;
     * date(1_000) is one second after the epoch.
     */
    private fun date(millis: Long) = CalendarDate().apply { timeInMillis = millis }

    @Test
    fun storedAboIsListedWithItsEventsAndDeletedWithThem() = runBlocking {
        val dao = open()
        // Each field set here is compared after the read, so a value that the stored form loses
        // fails an assertion.
        val abo = RegionPushAbo(7).apply {
            regionName = "Lindenau"
            status = NotifySettings.MonitorStatus.ACTIVE
            selectedWeekdays = booleanArrayOf(true, true, true, true, true, false, false)
            subscribedChannelIds = listOf("ch1", "ch2")
        }
        dao.storeAbo(abo)
        dao.insertPushEvents(listOf(PushEvent(abo.id, date(1_000), "Line 7 diverted")))

        // first() takes the flow's current value, and single() also checks that exactly one abo
        // was listed.
        val listed = dao.getRegionAboFlow().first().single()
        assertEquals(abo.id, listed.abo.id)
        assertEquals(7, listed.abo.regionId)
        assertEquals("Lindenau", listed.abo.regionName)
        assertEquals(NotifySettings.MonitorStatus.ACTIVE, listed.abo.status)
        assertArrayEquals(abo.selectedWeekdays, listed.abo.selectedWeekdays)
        assertEquals(listOf("ch1", "ch2"), listed.abo.subscribedChannelIds)
        assertEquals(listOf("Line 7 diverted"), listed.events.map { it.message })
        assertTrue(dao.findAboById(abo.id) is RegionPushAbo)
        // hasPendingEvents is already true right after the insert, with no event marked read.
        assertTrue(dao.hasPendingEvents())

        // Deleting by id also removes the abo's events, as the hasPushEvents check below shows.
        dao.delete(abo.id)
        assertFalse(dao.hasAnyAbos())
        assertFalse(dao.hasPushEvents())
        assertNull(dao.findAboById(abo.id))
    }

    @Test
    fun connectionAboIsFoundAgainByItsChecksums() = runBlocking {
        AppMainConfig(context, ConfigProperties(context))
        val dao = open()
        // walk(0) and walk(1) serve as today's and tomorrow's connection. The checks below need
        // tomorrow's NORMAL checksum to differ from today's.
        val today = ConnectionStoreTest.walk(0)
        val abo = ConnectionPushAbo(today, ConnectionRequestParams(GsonFactoryJourneyTest.STATION, ConnectionStoreTest.AIRPORT, CalendarDate(0, 1000))).apply {
            // NORMAL is the checksum for this day and ANYDAY the one for any day. The two lookups
            // below take both, plus a weekday pattern.
            checksum = AppConstants.computeChecksum(today, ConnectionChecksumType.NORMAL)
            checksumAnyDay = AppConstants.computeChecksum(today, ConnectionChecksumType.ANYDAY)
        }
        dao.storeAbo(abo)

        val listed = dao.getConnectionAbosWithEvents().first().single().abo
        assertEquals("Flughafen", listed.connection.arrivalStop.location.name)
        assertEquals("Hauptbahnhof", listed.reqParams.startLocation?.name)
        assertEquals(emptyList<String>(), listed.subscribedChannelIds)
        // A one-off abo (no weekday chosen) is the same connection only on its own day.
        val tomorrow = ConnectionStoreTest.walk(1)
        // The one-off abo is found by today's NORMAL checksum. Tomorrow's NORMAL checksum, with
        // the same ANYDAY checksum, finds nothing.
        assertNotNull(dao.findConnectionAbo(abo.checksum, abo.checksumAnyDay, "%1%"))
        assertNull(dao.findConnectionAbo(AppConstants.computeChecksum(tomorrow, ConnectionChecksumType.NORMAL), abo.checksumAnyDay, "%1%"))
        // Repeated on Tuesdays, it is the same connection on any Tuesday.
        abo.selectedWeekdays = booleanArrayOf(false, true, false, false, false, false, false)
        // Stored again under the same id, now with the Tuesday flag set.
        dao.storeAbo(abo)
        // Pattern "_1_____" asks for the second flag, Tuesday's, so tomorrow's checksum now
        // matches. "1______" asks for the first flag and finds no abo, even with today's own
        // checksum.
        assertTrue(dao.existsConnectionAboWithChecksum(AppConstants.computeChecksum(tomorrow, ConnectionChecksumType.NORMAL), abo.checksumAnyDay, "_1_____"))
        assertFalse(dao.existsConnectionAboWithChecksum(abo.checksum, abo.checksumAnyDay, "1______"))
    }

    @Test
    fun deletingAChannelDropsItsAbosOnly() = runBlocking {
        AppMainConfig(context, ConfigProperties(context))
        val dao = open()
        val pushed = RegionPushAbo(7).apply { subscribedChannelIds = listOf("ch1") }
        val other = RegionPushAbo(8).apply { subscribedChannelIds = listOf("ch2") }
        val trip = ConnectionPushAbo(ConnectionStoreTest.walk(0), ConnectionRequestParams(GsonFactoryJourneyTest.STATION, ConnectionStoreTest.AIRPORT, CalendarDate(0, 1000))).apply {
            subscribedChannelIds = listOf("ch1")
        }
        listOf(pushed, other, trip).forEach { dao.storeAbo(it) }

        // Only abos whose channel list holds ch1 go, the region abo 7 and the connection abo. Abo
        // 8 keeps its ch2 list.
        dao.deleteByChannelIdsSuspending(arrayListOf("ch1"))
        assertNull(dao.findAboById(pushed.id))
        assertNull(dao.findAboById(trip.id))
        assertEquals(listOf("ch2"), (dao.findAboById(other.id) as RegionPushAbo).subscribedChannelIds)
    }

    @Test
    fun legacyPushMapIsCopiedIntoTheNewDatabase() {
        AppContextProvider.setAppContext(context)
        val legacy = AppConstants.getStore("push")
        // The legacy store is filled before open, because the migration copies it once the
        // database is built. IDLIST names the abos, each abo's fields sit under its id as prefix,
        // and COUNT 2 matches the events indexed 0 and 1.
        mapOf(
            "IDLIST" to "r1", "r1.status" to "ACTIVE", "r1.SELECTEDWEEKDAYS" to "0000011",
            "r1.MONITORFLAGS" to "DELAY,CANCEL", "r1.SUBSCRIBEDCHANNELS" to "ch9", "r1.NOSOUND" to "1",
            "r1.LEADTIME" to "10", "r1.REGION" to "3", "r1.REGIONNAME" to "Centre",
            "r1.COUNT" to "2", "r1.TIMESTAMP" to "5000",
            "r1.RECEIVED.0" to "4000", "r1.MESSAGE.0" to "first", "r1.RECEIVED.1" to "6000", "r1.MESSAGE.1" to "second",
        ).forEach { (key, value) -> legacy.put(key, value) }

        // PushDataMigration is added as a Room callback, so the copy has happened by the time of
        // the first lookup below.
        val dao = open(PushDataMigration())

        val abo = dao.findAboById("r1") as RegionPushAbo
        assertEquals(3, abo.regionId)
        assertEquals("Centre", abo.regionName)
        assertEquals(listOf("DELAY", "CANCEL"), abo.monitorFlags)
        assertTrue(abo.noSound)
        assertEquals(10, abo.notifyLeadTime)
        // The legacy map has no key for the initial delay, and the migrated abo holds -1.
        assertEquals(-1, abo.notifyInitialDelay)
        // Set from the weekday string 0000011, which has two days chosen.
        assertTrue(abo.isRepetitionSet())
        // The seen-up-to timestamp (5000) lies between the two messages: only the later one is new.
        val events = dao.getEventsByAboId("r1").sortedBy { it.received.timeInMillis }
        assertEquals(listOf("first", "second"), events.map { it.message })
        assertEquals(listOf(false, true), events.map { it.isNew })
    }
}
