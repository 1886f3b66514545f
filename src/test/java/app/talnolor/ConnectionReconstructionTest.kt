/*
 * Searches Bergdorf to Seepark, then loads the last connection found again from request params
 * that carry only its reconstruction key and the search time. The reloaded connection must match
 * the found one in key, section count, departure and arrival times and arrival stop name.
 */
package app.talnolor

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A connection found by a trip search is loaded again from its reconstruction context (ConnectionReconstruction
 * through OnlineTariffDataSource and ReconstructionRequestBuilder) from the HCI stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class ConnectionReconstructionTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun reconstructedConnectionIsTheFoundOne() {
        useHciStub()
        val time = searchTime()
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null), time)
        // getOrThrow makes a failed search fail the test; the last connection of the result is the
        // one reloaded.
        val found = runBlocking { OnlineTariffDataSource(context).search(params) }.getOrThrow().items.last()

        // Start and target are null, so only the reconstruction context and the time identify the
        // connection to load.
        val reconstruction = ConnectionRequestParams(null, null, time).apply { reconstructionContext = found.reconstructionKey }
        val connection = ConnectionReconstruction.reconstruct(context, reconstruction)

        assertEquals(found.reconstructionKey, connection.reconstructionKey)
        assertEquals(found.sectionCount, connection.sectionCount)
        assertEquals(found.departureStop.departureTime, connection.departureStop.departureTime)
        assertEquals(found.arrivalStop.arrivalTime, connection.arrivalStop.arrivalTime)
        assertEquals("Seepark", connection.arrivalStop.location.name)
    }
}
