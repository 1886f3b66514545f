package app.talnolor

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import de.talnolor.spf.R
import de.talnolor.ui.view.StopLineView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A journey found by the train search opens its details, with its stops from the stand-in server's JourneyDetails. */
@RunWith(RobolectricTestRunner::class)
class JourneyDetailsTest {

    @Test
    fun journeyListsItsStops() {
        val (activity, list) = searchTrain("RE 5", camera = false)
        list.performItemClick(null, 0, 0)

        val details = waitFor { activity.talnolorViewNavigation.getCurrentScreen(true) as? JourneyDetailsScreen }
        val names = waitFor {
            val fragment = details.childFragmentManager.fragments.filterIsInstance<JourneyDetailsFragment>().firstOrNull() ?: return@waitFor null
            fragment.stopRecycler.measure(0, 0)
            fragment.stopRecycler.layout(0, 0, 1080, 20000)
            val rows = (0 until fragment.stopRecycler.childCount).map { fragment.stopRecycler.getChildAt(it) }
                .filterIsInstance<StopLineView>().map { it.stopNameView.text.toString() }
            rows.takeIf { it.isNotEmpty() }
        }
        val route = listOf("Westfeld", "Lindenau Hbf", "Lindenau Nord", "Ostheim", "Bergdorf")
        assertTrue(names.toString(), names == route || names == route.reversed())
    }

    /** The map (here from a stop's tap) offers the list in the menu, which switches back to it. */
    @Test
    fun mapOffersTheListBack() {
        val (activity, list) = searchTrain("RE 5", camera = false)
        list.performItemClick(null, 0, 0)
        val details = waitFor { activity.talnolorViewNavigation.getCurrentScreen(true) as? JourneyDetailsScreen }
        val listAction = details.menuActions.first { it.titleResId == R.string.haf_show_list }
        val mapAction = details.menuActions.first { it.titleResId == R.string.haf_show_map }
        details.showMap()
        assertTrue(listAction.isVisible && !mapAction.isVisible)
        listAction.perform()
        assertFalse(listAction.isVisible)
    }

    /** A journey read from its JSON (JourneyWrapper) reports the stops that reach it after it was asked for them. */
    @Test
    fun journeyFromJsonTakesItsStopsLater() {
        val journey = JourneyWrapper(JsonObject())
        assertFalse(journey.hasStopSequenceLoaded())
        journey.onResult(JourneyJson(JsonParser.parseString("""{"stops":[],"msg":[]}""").asJsonObject))
        assertTrue(journey.hasStopSequenceLoaded())
        journey.onResult(null)
        assertFalse(journey.hasStopSequenceLoaded())
    }
}
