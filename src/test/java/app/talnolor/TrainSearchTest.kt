package app.talnolor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Train search from its drawer entry (tag trainsearch): a line's name (a tram: the request's default products take every product class) lists its journeys from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TrainSearchTest {

    @Test
    fun lineNameListsItsJourneys() {
        val journeys = (searchTrain("Tram 2").second.adapter as JourneyListAdapter).journeys
        assertTrue(journeys.isNotEmpty())
        journeys.forEach { assertEquals("Tram 2", it.name) }
    }
}
