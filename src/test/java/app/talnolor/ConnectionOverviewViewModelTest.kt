package app.talnolor

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import de.talnolor.utils.connections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The overview's view model builds its groups from the server's connection groups (ServerInfo of the HCI stand-in),
 * sends a search to the selected group and shows the connections that the stand-in computes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class ConnectionOverviewViewModelTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun searchShowsTheServersConnectionsInTheSelectedGroup() {
        useHciStub()
        loadServerInfo()
        val model = GroupedConnectionOverviewViewModel(context)
        assertEquals(listOf("all", "fast"), model.groupIds)

        val metrics = mutableListOf<GroupMetrics>()
        model.mainGroupMetrics.observeForever { metrics.add(it) }
        model.setRequestParams(ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null),
            searchTime()), false)
        waitFor { metrics.lastOrNull()?.state == GroupMetrics.LoadState.COMPLETE }

        val connections = metrics.last().searchRequest!!.connections().toList()
        assertTrue(connections.isNotEmpty())
        connections.forEach { assertEquals("Seepark", it.arrivalStop.location.name) }
        val departures = connections.map { it.departureStop.departureTime }
        assertEquals(departures.sorted(), departures)
    }
}
