package app.talnolor

import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.stationtable.R
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.data.Location
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The nav action `departure` opens the board's request screen; a station, a time and the search
 * open the station table with the stand-in's departures from that time.
 */
@RunWith(RobolectricTestRunner::class)
class StationTableRequestTest {

    @Test
    fun searchFromTheRequestScreenShowsTheDepartures() {
        useHciStub()
        val activity = startApp(camera = false)
        MainNavigationHandler(activity).performNavigation(activity, "departure")
        idle()
        val request = activity.talnolorViewNavigation.getCurrentScreen(true) as StationTableRequestFragment
        request.stationTablePresenter!!.onLocationSelected(Location("Lindenau Hbf", 1), 600)
        DataProvider.STATION_TABLE.setTarget(searchTime())
        idle()
        // the board's options text (SearchLiveDataHolder.title, ForwardingCallback 1) describes the request
        val title = request.viewModel!!.title
        title.observeForever {}
        assertEquals(ResultFormatter(activity).describeOptions(DataProvider.STATION_TABLE.requestData.value as StationBoardQuery), title.value)
        request.searchButton!!.onlineSearchButton.performClick()

        val rows = waitFor {
            val table = activity.talnolorViewNavigation.getCurrentScreen(true) as? StationTableFragment
            val board = table?.childFragmentManager?.fragments?.filterIsInstance<StationTableResultScreen>()?.firstOrNull { it.isDeparture }
            val list = board?.view?.findViewById<RecyclerView>(R.id.list_station)
            list?.layOut()
            val adapter = list?.adapter as StationTableAdapter?
            adapter?.let { a -> (0 until a.itemCount).map { a.getItem(it) }.filterIsInstance<StopEntryItem>() }?.takeIf { it.size > 1 }
        }
        assertTrue(rows.size > 1)
        val times = rows.map { it.product.stop.departureTime }
        assertTrue(times.first() >= 800)
        assertTrue(times == times.sorted())
    }
}
