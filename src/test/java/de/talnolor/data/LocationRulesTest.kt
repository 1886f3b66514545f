package de.talnolor.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.talnolor.AppContextProvider
import app.talnolor.HciStub
import app.talnolor.LocationSearchParams
import app.talnolor.LocationRequestTask
import de.talnolor.data.history.LocationHistoryRepository
import de.talnolor.data.history.SmartLocation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Locations as the server's answers make them (LocationRequestTask over LocMatch and LocGeoPos): their kind from
 * the HCI type, and one history entry per place, however it was found.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class LocationRulesTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        AppContextProvider.setAppContext(context)
        HciStub.configure(context)
    }

    private fun search(request: LocationSearchParams) = runBlocking { LocationRequestTask(context, request).search() }

    private fun around(metres: Int) = search(LocationSearchParams().apply { point = GeoPoint(50.8990, 9.6100); maxDistance = metres })

    @Test
    fun aStationFoundByNameAndNearbyIsOneHistoryEntry() {
        val byName = search(LocationSearchParams().apply { location = Location("Lindenau Marktplatz", 1) }).first()
        val nearby = around(1000).first { it.name == "Lindenau Marktplatz" }

        assertEquals(1, byName.type)
        assertEquals(1, nearby.type)
        // the nearby one carries its distance, so the two are not equal; the history knows them as one station
        assertNotEquals(byName, nearby)
        val history = LocationHistoryRepository()
        history.put(SmartLocation(byName))
        history.put(SmartLocation(nearby))
        assertEquals(1, history.items.size)
    }

    @Test
    fun pointsOfInterestAreTheirOwnKindAndStayOutOfTheStationsOnlyHistory() {
        val found = around(500)
        val poi = found.first { it.name == "Stadtmuseum Lindenau" }
        val station = found.first { it.name == "Lindenau Marktplatz" }
        assertEquals(3, poi.type)

        val history = LocationHistoryRepository()
        history.put(SmartLocation(poi))
        history.put(SmartLocation(station))
        assertEquals(2, history.items.size)
        assertEquals(listOf(station.name), history.sortedAndFiltered(true).items.map { it.data.location.name })
        // a stored location reads back as the same place
        assertEquals(poi.historyKey, Location.deserialize(poi.serialize())!!.historyKey)
    }
}
