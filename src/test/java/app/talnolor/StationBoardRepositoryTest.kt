package app.talnolor

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The departure board's query sent through the board repository to the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class StationBoardRepositoryTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        HciStub.configure(context)
    }

    private fun board(): EntryList = runBlocking {
        val at = searchTime()
        RepositoryFactory.createRepository(context).load(StationBoardQuery(Location("Lindenau Hbf", 1), at, true)).getOrThrow()
    }

    @Test
    fun boardListsTheStationsNextDeparturesInTimeOrder() {
        val entries = board()
        // EntryList is read by index through size() and get and copied into a plain list.
        val journeys = (0 until entries.size()).map { entries[it] }
        val times = journeys.map { it.stop.departureTime }
        assertTrue(journeys.size > 4)
        assertEquals(times.sorted(), times)
        // The first departure is not before 800, so nothing earlier than the search time comes
        // back.
        assertTrue(times.first() >= 800)
        journeys.forEach { assertEquals("Lindenau Hbf", it.stop.location!!.name) }
    }

    @Test
    fun groupingPutsEachLineAndDirectionUnderItsProductClass() {
        val entries = board()
        val journeys = (0 until entries.size()).map { entries[it] }
        // regional trains (4) first, trams (32) second, the buses (64) that no class covers last
        val groups = EntryAggregationUtils.aggregateByProductClass(intArrayOf(4, 32), journeys, null)
        // The keys are the index of each mask passed (4 is index 0, 32 is index 1), plus
        // Int.MAX_VALUE for journeys that no mask covers: a bus of class 64 matches neither 4 nor
        // 32.
        assertEquals(listOf(0, 1, Int.MAX_VALUE), groups.keys.toList())
        groups[1]!!.forEach { group -> group.journeys.forEach { assertEquals(32, it.productClass) } }
        groups[Int.MAX_VALUE]!!.forEach { group -> group.journeys.forEach { assertEquals(64, it.productClass) } }
        // the trams of one line and direction are one group, every 15 minutes
        val tram = groups[1]!!.single { it.firstJourney.destination == journeys.first { j -> j.productClass == 32 }.destination }
        assertTrue(tram.journeys.size >= 2)
        // The tram group holds every tram to that destination, so none of them is split into a
        // second group.
        assertEquals(journeys.count { it.productClass == 32 && it.destination == tram.firstJourney.destination }, tram.journeys.size)
    }

    @Test
    fun boardGroupsSortByProductClassOnePerLineAndDirection() {
        val journeys = board().let { entries -> (0 until entries.size()).map { entries[it] } }
        // 0x7f is 127, whose bits include 4, 32 and 64, so every journey falls under index 0.
        val aggregations = EntryAggregationUtils.aggregateByProductClass(intArrayOf(0x7f), journeys, null)[0]!!
        aggregations.sortWith(ProductAggregationComparator(true))
        val lines = aggregations.map { it.firstJourney.productClass to it.firstJourney.name }
        // regional trains (4) before trams (32) before buses (64); one group per line and direction
        assertEquals(lines.sortedBy { it.first }, lines)
        assertEquals(listOf(4, 32, 64), lines.map { it.first }.distinct())
        // The count of distinct name and destination pairs equals the count of groups, so there is
        // exactly one group per line and direction.
        assertEquals(aggregations.size, aggregations.map { it.firstJourney.name to it.firstJourney.destination }.distinct().size)
    }
}
