/*
 * Sends hand-built TripSearch requests to the HciStub server and feeds each answer into an empty
 * ConnectionSearchResult. It then checks the connections and their sections, paging, duration
 * sorting, route loading and replacing a connection. search fills a request by station name and
 * time. minutes and durationMinutes unpack the program's packed times, so start, end and duration
 * can be compared. A later page is requested from the first page's forwardContext, so the first
 * applyResult must run before it.
 */
package app.talnolor

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.TalnolorDataTypes.ConnectionSortType
import de.talnolor.hci.model.HCILocation
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_TripSearch
import de.talnolor.utils.AppUtils
import kotlinx.coroutines.runBlocking
import de.talnolor.data.callbacks.LoadDataCallback
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Trip search results: the stand-in server's TripSearch answer turned into connections by
 * ConnectionSearchResult (SearchConnection, ConnectionSectionJourney, JourneySection).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class TripSearchResultTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Only the server is configured here; no request mapper is involved, so the requests are
        // filled field by field below.
        HciStub.configure(context)
    }

    private fun search(from: String, to: String, time: String): HCIResult = runBlocking {
        val request = HCIServiceRequest_TripSearch().apply {
            // Locations are given only by name and type "S", with no id or coordinates.
            depLocL = listOf(HCILocation().apply { name = from; type = "S" })
            arrLocL = listOf(HCILocation().apply { name = to; type = "S" })
            outDate = "20270315"
            outTime = time
            // numF = 3 matches the three connections the first test expects.
            numF = 3
        }
        val builder = HciRequestBuilder(AppUtils.getHciVersion(), "en", HciClientInfo.authentication(),
            HciClientInfo.configuration(), HciClientInfo.client(context))
        HciClient(context).send(builder.createServiceRequest(request, HCIServiceMethod.TRIP_SEARCH))
    }

    /**
     * Turns an hhmm time into minutes: 1345 gives 13 * 60 + 45 = 825.
     */
    private fun minutes(time: Int) = time / 100 * 60 + time % 100

    /** A connection's duration (ddhhmm) in minutes. */
    private fun durationMinutes(duration: Int) = duration / 10000 * 1440 + duration / 100 % 100 * 60 + duration % 100

    /**
     * The empty lists and false flags give a result with no connections, so items after
     * applyResult hold only what the answers brought.
     */
    private fun emptyResult() = ConnectionSearchResult(ConnectionRequestParams(null, null, CalendarDate(), true),
        emptyList(), emptyList(), false, false, CalendarDate(), null, ConnectionSortType.TIME_AUTO)

    @Test
    fun connectionsRunFromStartToTargetInTimeOrderWithTheirChanges() {
        val result = emptyResult()
        // true, true is the first-page call; the later-page test adds its page with true, false.
        result.applyResult(search("Bergdorf", "Seepark", "080000"), true, true)

        val connections = result.items
        assertEquals(3, connections.size)
        val departures = connections.map { minutes(it.departureStop.departureTime) }
        assertEquals(departures.sorted(), departures)
        // No departure comes before the requested time, 080000, which is 480 minutes.
        assertTrue(departures.first() >= 8 * 60)
        for (con in connections) {
            assertEquals("Bergdorf", con.departureStop.location.name)
            assertEquals("Seepark", con.arrivalStop.location.name)
            val sections = (0 until con.sectionCount).map { con.getSection(it) }
            // the sections join up: each departs where and after the one before arrives (the
            // program's sections give their departure as lastStop, their arrival as firstStop)
            assertEquals("Bergdorf", sections.first().lastStop.location.name)
            assertEquals("Seepark", sections.last().firstStop.location.name)
            for (i in 1 until sections.size) {
                assertEquals(sections[i - 1].firstStop.location.name, sections[i].lastStop.location.name)
                assertTrue(minutes(sections[i].lastStop.departureTime) >= minutes(sections[i - 1].firstStop.arrivalTime))
            }
            // Changes count only ConnectionSectionJourney sections: 3 rides give 2 changes, and 0
            // rides give 0, not -1.
            val rides = sections.count { it is ConnectionSectionJourney }
            assertEquals(maxOf(rides - 1, 0), con.changeCount)
            // The duration is ddhhmm: 125 gives 60 + 25 = 85 minutes, which matches an 805
            // departure and a 930 arrival (570 - 485).
            assertEquals(minutes(con.arrivalStop.arrivalTime) - minutes(con.departureStop.departureTime), durationMinutes(con.duration))
        }
        assertTrue(connections.any { it.changeCount > 0 })
        // Both paging contexts must exist after the first page; the next test builds its later
        // page from forwardContext.
        assertTrue(result.hasForward && result.hasBackward)
    }

    @Test
    fun laterPageAddsTheNextConnectionsAndSortByDurationLeavesTheListAlone() {
        val result = emptyResult()
        result.applyResult(search("Bergdorf", "Seepark", "080000"), true, true)
        val first = result.items.map { it.checksum }
        val later = runBlocking {
            val request = HCIServiceRequest_TripSearch().apply {
                // Only the forward context is set, with no locations or time, so the server takes
                // the trip and position from the context.
                ctxScr = result.forwardContext
                numF = 2
            }
            val builder = HciRequestBuilder(AppUtils.getHciVersion(), "en", HciClientInfo.authentication(),
                HciClientInfo.configuration(), HciClientInfo.client(context))
            HciClient(context).send(builder.createServiceRequest(request, HCIServiceMethod.TRIP_SEARCH))
        }
        // true, false appends this page: 3 + 2 = 5 items, and the first three keep their checksums
        // and order.
        result.applyResult(later, true, false)

        val all = result.items
        assertEquals(5, all.size)
        assertEquals(first, all.take(3).map { it.checksum })
        val departures = all.map { minutes(it.departureStop.departureTime) }
        assertEquals(departures.sorted(), departures)

        // withSortType returns a separate result sorted by duration; the next line checks that the
        // original keeps its departure order.
        val byDuration = result.withSortType(ConnectionSortType.DURATION)
        assertEquals(all.map { it.duration }.sorted(), byDuration.items.map { it.duration })
        assertEquals(departures, result.items.map { minutes(it.departureStop.departureTime) })
    }

    @Test
    fun loadingARideLoadsItsRouteFromTheJourneyDetails() {
        val result = emptyResult()
        result.applyResult(search("Bergdorf", "Seepark", "080000"), true, true)
        // The ride is the first ConnectionSectionJourney of the first connection, skipping any
        // other section types before it.
        val ride = result.items.first().let { con -> (0 until con.sectionCount).map { con.getSection(it) } }
            .first { it is ConnectionSectionJourney }
        // The search answer carries no route segments; they stay null until loadJourney runs.
        assertNull(ride.routeSegments)

        // loadJourney reports through the callback, and the latch lets the test wait up to 20 s
        // for either success or error.
        val done = CountDownLatch(1)
        // error is written before countDown, so after await it holds any failure that was
        // reported.
        var error: LoadError? = null
        ride.loadJourney(LoadRequest(context), object : LoadDataCallback {
            override fun onLoadingComplete() = done.countDown()
            override fun onLoadingError(e: LoadError) { error = e; done.countDown() }
        })
        assertTrue(done.await(20, TimeUnit.SECONDS))
        assertNull(error)
        // A route needs at least two points to draw a line.
        assertTrue(ride.routeSegments.points.size >= 2)
    }

    @Test
    fun aConnectionLoadedAgainTakesTheOldOnesPlaceInTheList() {
        val result = emptyResult()
        result.applyResult(search("Bergdorf", "Seepark", "080000"), true, true)
        // the same connection as the server gives it again (what a refresh loads)
        val again = emptyResult().apply { applyResult(search("Bergdorf", "Seepark", "080000"), true, true) }.items[1]
        // The !! fails the test if withConnection returns null.
        val updated = result.withConnection(again)!!
        // assertSame checks that the new object now sits where the old one was, and the checksum
        // list shows that no other item moved.
        assertSame(again, updated.items[1])
        assertEquals(result.items.map { it.checksum }, updated.items.map { it.checksum })
    }
}
