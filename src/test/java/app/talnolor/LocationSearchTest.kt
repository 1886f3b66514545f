package app.talnolor

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Search as you type in a start or target field: the online source asks the stand-in server (LocMatch). */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class LocationSearchTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        HciStub.configure(context)
    }

    /** Types [text] into the online search of the location search screen and waits until its results are in and it has finished loading. */
    private fun type(text: String): OnlineSearchHandler {
        val search = OnlineSearchHandler(context, null, true, null)
        val before = search.results.value
        search.onQueryChanged(text)
        // Loading's true and false are posted (postValue) and may reach the main thread as one change, so the wait
        // is for the new results and the loading flag's end state, not for the change itself.
        waitFor { search.results.value !== before && search.isLoading.value == false }
        return search
    }

    @Test
    fun partOfAStationNameListsTheMatchingStationsBestFirst() {
        val results = type("Lindenau").results.value!!

        val names = results.map { it.location.name }
        assertEquals("Lindenau Hbf", names.first())
        assertTrue(names.containsAll(listOf("Lindenau Nord", "Lindenau Marktplatz", "Lindenau Rathaus")))
        assertTrue(names.none { it == "Ostheim" })
        assertTrue(results.all { it.fromOnline })
    }

    @Test
    fun unmatchedInputListsNothing() {
        val search = type("Xyzzy")

        assertTrue(search.results.value!!.isEmpty())
    }

    @Test
    fun nearbyListsTheClosestStationsFirst() {
        // The request the nearby screen sends for a position fix (at Lindenau Marktplatz, 2 km accuracy).
        val request = LocationSearchParams().apply {
            type = 2
            point = GeoPoint(50.8990, 9.6100)
            maxDistance = 2000
            maxLocations = -1
            gpsMode = false
        }
        val found = LinkedBlockingQueue<List<Location>>()
        val task = LocationRequestTask(context, request)
        task.setCallback(object : StationSearchListener {
            override fun onStationsFound(result: List<Location>) { found.add(result) }
            override fun onError(error: LoadError) {}
            override fun onCancel() {}
            override fun onSearchFinished() {}
        })
        task.start()

        val stations = found.poll(20, TimeUnit.SECONDS)
        assertNotNull(stations)
        assertEquals(listOf("Lindenau Marktplatz", "Lindenau Rathaus", "Lindenau Hbf"), stations!!.take(3).map { it.name })
        assertTrue(stations.none { it.name == "Bergdorf" })
    }
}
