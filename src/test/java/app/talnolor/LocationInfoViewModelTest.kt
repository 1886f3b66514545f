/*
 * Builds LocationInfoViewModel directly from a serialized StationBoardQuery, without any screen,
 * runs its suspending load against the HciStub server, and checks that productOrder holds the
 * station with the names of its products.
 */
package app.talnolor

import android.app.Application
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The location info screen's view model completes the station of its request with its details from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class LocationInfoViewModelTest {

    @Test
    fun stationComesWithTheLinesServingIt() {
        val context: Application = ApplicationProvider.getApplicationContext()
        AppContextProvider.setAppContext(context)
        useHciStub()
        val query = StationBoardQuery(Location("Lindenau Hbf", 1), null, true)
        val viewModel = LocationInfoViewModel(context, bundleOf("ARG_REQUEST_PARAMS" to query.serialize(0)))

        // runBlocking returns only after load finishes, so productOrder is read afterwards.
        runBlocking { viewModel.load() }

        val location = viewModel.productOrder.value!!.location
        assertEquals("Lindenau Hbf", location.name)
        // Compared as sets, so product order and repeated names do not matter.
        assertEquals(setOf("RE 5", "Tram 2", "Bus 42"), location.products.map { it.name }.toSet())
    }
}
