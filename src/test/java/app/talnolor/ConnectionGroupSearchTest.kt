/*
 * Runs connection searches through a ConnectionGroupManager built over one
 * SingleSourceConnectionRepository per request id, each reading from an OnlineDataSource, and
 * checks the metrics its flow emits. The group helper builds the manager, params gives a fixed
 * Bergdorf-to-Seepark request at searchTime(), and completed blocks until the flow reports
 * COMPLETE. The tests cover a one-request group with sorting and clearing, a two-request group
 * whose result keeps its parts apart by id, and a search sent to an unreachable host.
 */
package app.talnolor

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import de.talnolor.data.TalnolorDataTypes.ConnectionSortType
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration
import de.talnolor.utils.connections
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A search sent to a connection group of the overview goes through its single request repository to the online
 * source (the HCI stand-in) and comes back as the group's metrics.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class ConnectionGroupSearchTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    /**
     * Runs before each test, so every group a test builds is created after useHciStub() has run.
     */
    @Before
    fun setUp() {
        useHciStub()
    }

    /**
     * The ids name the configuration's requests and also give one repository each, in the same
     * order; with no arguments the single id is r1, so group() equals group("r1").
     */
    private fun group(vararg requestIds: String = arrayOf("r1")): ConnectionGroupManager {
        val configuration = ConnectionGroupConfiguration().apply { id = "all"; this.requestIds = requestIds.toList() }
        return ConnectionGroupManager(configuration, requestIds.map { SingleSourceConnectionRepository(OnlineDataSource(context), it) })
    }

    private fun params() = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null),
        searchTime())

    /**
     * Skips earlier emissions such as a loading state and returns the first metrics whose state is
     * COMPLETE; after 30 seconds withTimeout throws and the test fails.
     */
    private fun ConnectionGroupManager.completed() = runBlocking {
        withTimeout(30_000) { flow.first { it.state == GroupMetrics.LoadState.COMPLETE } }
    }

    @Test
    fun searchFromRequestParamsListsTheConnectionsOfTheTimetable() {
        val group = group()
        group.sendRequest(params())

        val request = group.completed().searchRequest!!
        val connections = request.connections().toList()
        assertTrue(connections.isNotEmpty())
        connections.forEach {
            assertEquals("Bergdorf", it.departureStop.location.name)
            assertEquals("Seepark", it.arrivalStop.location.name)
        }
        val departures = connections.map { it.departureStop.departureTime }
        assertEquals(departures.sorted(), departures)
        // The id a connection reports is the request id of the repository that delivered it, here
        // the only one.
        assertEquals("r1", request.getConnectionId(connections.first()))

        // sorting by changes puts the direct connections first; clearing drops the result
        group.setSortType(ConnectionSortType.COMFORT)
        // Reads the next metrics the flow gives right after setSortType, without waiting for
        // another search, so the new order must already be in them.
        val changes = runBlocking { group.flow.first() }.searchRequest!!.items.map { it.changeCount }
        assertEquals(changes.sorted(), changes)
        group.clear()
        assertEquals(null, runBlocking { group.flow.first() }.searchRequest)
    }

    @Test
    fun groupOfTwoRequestsHoldsTheConnectionsOfBothUnderTheirIds() {
        val group = group("r1", "r2")
        group.sendRequest(params())

        val request = group.completed().searchRequest!!
        assertEquals(listOf("r1", "r2"), request.parts.keys.toList())
        // The combined list must hold the r1 connections first and the r2 ones from the midpoint
        // on; with 8 connections half is 4, so index 0 comes from r1 and index 4 is the first r2
        // item.
        val half = request.size() / 2
        assertEquals("r1", request.getConnectionId(request.getConnection(0)))
        assertEquals(request.parts.getValue("r2").items.first(), request.getConnection(half))
    }

    @Test
    fun failedSearchLeavesTheGroupWithoutResultAndNotLoading() {
        // the client reads the server address split once from BASE_QUERY; no server listens on port 9
        val host = UrlConfig.configValues.put("QUERY-HOST", "http://127.0.0.1:9")
        val group = group()
        val metrics = try {
            group.sendRequest(params())
            // Waits for the first metrics that are not loading rather than for COMPLETE, since
            // this search must end in PASSIVE.
            runBlocking { withTimeout(30_000) { group.flow.first { !it.loading } } }
        } finally {
            UrlConfig.configValues["QUERY-HOST"] = host
        }
        assertEquals(GroupMetrics.LoadState.PASSIVE, metrics.state)
        assertEquals(null, metrics.searchRequest)
    }
}
