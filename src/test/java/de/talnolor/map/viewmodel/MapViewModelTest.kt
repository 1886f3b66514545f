/*
 * Sends a trip search between two named stations through HciClient, fills a ConnectionSearchResult
 * from the answer and puts its first connection on a new MapViewModel. The add is asynchronous:
 * the test polls until the returned handle is completed and mapDataObjects holds data. Then it
 * checks that this data has one entry, keyed by the very same connection, with one MapLine per
 * section. Finally removeFromMap must empty the list again.
 */
package de.talnolor.map.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import app.talnolor.CalendarDate
import app.talnolor.ConnectionRequestParams
import app.talnolor.ConnectionSearchResult
import app.talnolor.HciClient
import app.talnolor.HciClientInfo
import app.talnolor.HciRequestBuilder
import app.talnolor.HciStub
import app.talnolor.waitFor
import de.talnolor.data.TalnolorDataTypes.ConnectionSortType
import de.talnolor.hci.model.HCILocation
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_TripSearch
import de.talnolor.maps.MapLine
import de.talnolor.utils.AppUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The map screen's view model shows a connection that the HCI stand-in found, and takes it off again. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class MapViewModelTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun connectionIsAddedToTheMapWithItsRouteAndRemovedAgain() {
        // Called before the request builder and the client that send the search are made.
        HciStub.configure(context)
        val answer = runBlocking {
            val request = HCIServiceRequest_TripSearch().apply {
                depLocL = listOf(HCILocation().apply { name = "Bergdorf"; type = "S" })
                arrLocL = listOf(HCILocation().apply { name = "Seepark"; type = "S" })
                outDate = "20270315"
                outTime = "080000"
            }
            val builder = HciRequestBuilder(AppUtils.getHciVersion(), "en", HciClientInfo.authentication(),
                HciClientInfo.configuration(), HciClientInfo.client(context))
            HciClient(context).send(builder.createServiceRequest(request, HCIServiceMethod.TRIP_SEARCH))
        }
        // Starts with no items; applyResult fills items from the answer, so first() fails the test
        // if the search found nothing.
        val result = ConnectionSearchResult(ConnectionRequestParams(null, null, CalendarDate(), true),
            emptyList(), emptyList(), false, false, CalendarDate(), null, ConnectionSortType.TIME_AUTO)
        result.applyResult(answer, true, true)
        val connection = result.items.first()
        val model = MapViewModel(context, Bundle())

        val added = model.addToMapAsync(connection)
        // waitFor polls, so the entry is read only once the add has finished and the list is
        // filled.
        waitFor { added.isCompleted && model.mapDataObjects.value.isNotEmpty() }
        val state = model.mapDataObjects.value.single()
        // Identity, not equality: the key holds the connection object that was passed in.
        assertTrue(state.key.origin === connection)
        // Other shapes in mapShapes are skipped by the filter, so a connection of 3 sections must
        // yield exactly 3 MapLines.
        assertEquals(connection.sectionCount, state.data.mapShapes.filterIsInstance<MapLine>().size)

        model.removeFromMap(connection)
        // Removal is by the same connection object, and the list must end up fully empty.
        waitFor { model.mapDataObjects.value.isEmpty() }
    }
}
