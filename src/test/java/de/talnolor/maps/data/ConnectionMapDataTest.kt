/*
 * Runs a trip search with numF set to 3, builds a ConnectionSearchResult from the answer and picks
 * the first connection that has a change. MapData.from turns that connection into shapes and
 * location markers. The test checks that there is one MapLine per section, that the first marker
 * is START at the departure station and the last is DESTINATION at the arrival station, and that
 * there is one STOPOVER per change.
 */
package de.talnolor.maps.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.talnolor.CalendarDate
import app.talnolor.ConnectionRequestParams
import app.talnolor.ConnectionSearchResult
import app.talnolor.HciClient
import app.talnolor.HciClientInfo
import app.talnolor.HciRequestBuilder
import app.talnolor.HciStub
import de.talnolor.data.TalnolorDataTypes.ConnectionSortType
import de.talnolor.hci.model.HCILocation
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_TripSearch
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.MapLine
import de.talnolor.utils.AppUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A connection found by the HCI stand-in drawn on the map: its route per section and its stops. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class ConnectionMapDataTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun connectionRouteRunsFromStartMarkerThroughChangesToDestinationMarker() {
        HciStub.configure(context)
        val answer = runBlocking {
            val request = HCIServiceRequest_TripSearch().apply {
                depLocL = listOf(HCILocation().apply { name = "Bergdorf"; type = "S" })
                arrLocL = listOf(HCILocation().apply { name = "Seepark"; type = "S" })
                outDate = "20270315"
                outTime = "080000"
                // More than one connection can come back, which gives the change filter below
                // several to choose from.
                numF = 3
            }
            val builder = HciRequestBuilder(AppUtils.getHciVersion(), "en", HciClientInfo.authentication(),
                HciClientInfo.configuration(), HciClientInfo.client(context))
            HciClient(context).send(builder.createServiceRequest(request, HCIServiceMethod.TRIP_SEARCH))
        }
        val result = ConnectionSearchResult(ConnectionRequestParams(null, null, CalendarDate(), true),
            emptyList(), emptyList(), false, false, CalendarDate(), null, ConnectionSortType.TIME_AUTO)
        result.applyResult(answer, true, true)
        // first throws if no connection has a change, so the test fails rather than quietly
        // checking a direct one.
        val connection = result.items.first { it.changeCount > 0 }

        // MapData.from suspends, so runBlocking is needed here.
        val mapData = runBlocking { MapData.from(context, connection, true, false) }

        // Only MapLine shapes are counted, so any other shapes in the list do not affect this
        // check.
        assertEquals(connection.sectionCount, mapData.mapShapes.filterIsInstance<MapLine>().size)
        val markers = mapData.locations
        assertEquals(LocationParamsType.START, markers.first().type)
        assertEquals("Bergdorf", markers.first().location.name)
        assertEquals(LocationParamsType.DESTINATION, markers.last().type)
        assertEquals("Seepark", markers.last().location.name)
        val changes = markers.filter { it.type == LocationParamsType.STOPOVER }
        // With 3 sections there are 2 changes, so the expected order is START, two STOPOVERs,
        // DESTINATION.
        assertEquals(connection.sectionCount - 1, changes.size)
        // Change markers never repeat the start or the destination.
        assertTrue(changes.none { it.location.name == "Bergdorf" || it.location.name == "Seepark" })
    }
}
