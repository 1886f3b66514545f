/*
 * Builds TripSearch requests from ConnectionRequestParams through TariffRequestMapper, sends them
 * to the HciStub server with HciClient, and reads each answer into a ConnectionSearchResult whose
 * items the tests check. setUp points the app configuration at the server before any mapping runs.
 * request fixes the page's day, time and count. search accepts a prebuilt request, so a test can
 * inspect the mapped fields before sending. The last test passes the first connection to
 * CalendarExportAction and reads back the intent it started.
 */
package app.talnolor

import android.app.Application
import android.content.Intent
import android.provider.CalendarContract
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import de.talnolor.data.TalnolorDataTypes.ConnectionSortType
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.utils.AppUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Trip search from the app's request parameters: TariffRequestMapper fills the TripSearch request
 * (locations, options), the stand-in server answers, ConnectionSearchResult reads the connections;
 * a found connection goes to the calendar through CalendarExportAction.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class TripSearchRequestTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // the request mapping reads the app's configuration (AppConfig)
        useHciStub()
    }

    /**
     * fillRequest gets the same object for both request arguments, so whatever it writes through
     * either one lands in the single request returned.
     */
    private fun request(params: ConnectionRequestParams): TripSearchRequest {
        // the day and time of the page are set here: the search task that sets them is not in the tree
        val request = TripSearchRequest().apply { outDate = "20270315"; outTime = "080000"; numF = 4 }
        TariffRequestMapper(HciClientInfo.configuration(), emptyMap(), null).fillRequest(request, request, params)
        return request
    }

    private fun search(params: ConnectionRequestParams, request: TripSearchRequest = request(params)) = runBlocking {
        // A new builder and client are made on every call, so searches share nothing but the
        // server configuration from setUp.
        val builder = HciRequestBuilder(AppUtils.getHciVersion(), "en", HciClientInfo.authentication(),
            HciClientInfo.configuration(), HciClientInfo.client(context))
        // The result starts with empty lists, so after applyResult its items are only the
        // connections of this answer.
        val result = ConnectionSearchResult(params, emptyList(), emptyList(), false, false, CalendarDate(), null,
            ConnectionSortType.TIME_AUTO)
        // The two true flags are the first-page call; TripSearchResultTest passes true, false when
        // it adds a later page.
        result.applyResult(HciClient(context).send(builder.createServiceRequest(request, HCIServiceMethod.TRIP_SEARCH)), true, true)
        result
    }

    /**
     * The third argument is the current time, but the page's day and time come from the fixed
     * outDate and outTime that request sets.
     */
    private fun params() = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null), CalendarDate())

    @Test
    fun connectionsRunFromTheStartToTheTargetOfTheParams() {
        val connections = search(params()).items
        assertTrue(connections.isNotEmpty())
        val departures = connections.map { it.departureStop.departureTime }
        // Comparing with the sorted copy checks that departures already come in ascending order.
        assertEquals(departures.sorted(), departures)
        connections.forEach {
            assertEquals("Bergdorf", it.departureStop.location.name)
            assertEquals("Seepark", it.arrivalStop.location.name)
        }
        // At least one connection must change here, so the next test's all-zero change counts come
        // from the option and not from the route itself.
        assertTrue(connections.any { it.changeCount > 0 })
    }

    @Test
    fun directConnectionOptionLeavesOnlyConnectionsWithoutChange() {
        val params = params().apply { setOption("directConnection", true, true) }
        val request = request(params)
        // The option turns into maxChg = 0, which is checked on the request before sending,
        // because the answer alone could not show where the limit came from.
        assertEquals(0, request.maxChg)
        search(params, request).items.forEach { assertEquals(0, it.changeCount) }
    }

    @Test
    fun viaLocationIsPassedWithItsStay() {
        // The first via slot gets the stop and a stay of 5, which the check below compares in
        // minutes.
        val params = params().apply { vias[0] = Location("Lindenau Marktplatz", 1, null); viaDurations[0] = 5 }
        val connections = search(params).items
        assertTrue(connections.isNotEmpty())
        for (con in connections) {
            val sections = (0 until con.sectionCount).map { con.getSection(it) }
            // sections give their arrival as firstStop and their departure as lastStop
            val atVia = sections.indexOfFirst { it.firstStop.location.name == "Lindenau Marktplatz" }
            // The via must be a section's arrival with another section after it; indexOfFirst
            // gives -1 when the stop is missing, and this range rejects that too.
            assertTrue(atVia in 0 until sections.size - 1)
            val arrived = sections[atVia].firstStop.arrivalTime
            val onward = sections[atVia + 1].lastStop.departureTime
            // hhmm times become minutes: an arrival at 812 and onward departure at 820 give 492
            // and 500, so 8 minutes, which is at least 5.
            assertTrue(onward / 100 * 60 + onward % 100 - (arrived / 100 * 60 + arrived % 100) >= 5)
        }
    }

    @Test
    fun exportToTheCalendarAddsTheConnectionAsEvent() {
        val connection = search(params()).items.first()

        // export starts an activity, and Robolectric records it on the application's shadow, where
        // nextStartedActivity reads it.
        CalendarExportAction(connection).export(context)

        val intent = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, intent.action)
        assertEquals(CalendarContract.Events.CONTENT_URI, intent.data)
        // The title joins the departure and arrival names with an en dash.
        assertEquals("Bergdorf – Seepark", intent.getStringExtra(CalendarContract.Events.TITLE))
        assertEquals("Bergdorf", intent.getStringExtra(CalendarContract.Events.EVENT_LOCATION))
        val begin = intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0)
        val end = intent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0)
        // The begin time is the connection's date with its departure time applied, in
        // milliseconds.
        assertEquals(connection.date.withTime(connection.departureStop.departureTime).millis, begin)
        // the event ends at the arrival: begin plus the connection's duration
        assertEquals(connection.date.withTime(connection.arrivalStop.arrivalTime).millis, end)
    }
}
