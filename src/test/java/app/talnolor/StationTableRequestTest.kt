package app.talnolor

import android.content.Context
import android.content.pm.ShortcutManager
import android.location.LocationManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.android.stationtable.R
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.ui.history.view.StationTableRequestHistoryItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The nav action `departure` opens the board's request screen; a station, a time and the search
 * open the station table with the stand-in's departures from that time.
 */
@RunWith(RobolectricTestRunner::class)
class StationTableRequestTest {

    /** The request screen of the nav action `departure`, its station set by [station] (a station, the current position). */
    private fun requestScreen(station: (StationTableRequestFragment) -> Unit): Pair<MainActivity, StationTableRequestFragment> {
        useHciStub()
        val activity = startApp(camera = false)
        MainNavigationHandler(activity).performNavigation(activity, "departure")
        idle()
        val request = activity.talnolorViewNavigation.getCurrentScreen(true) as StationTableRequestFragment
        station(request)
        DataProvider.STATION_TABLE.setTarget(searchTime())
        idle()
        return activity to request
    }

    /** The departure rows of the board that the request's search opens, once there are some. */
    private fun searchedDepartures(activity: MainActivity, request: StationTableRequestFragment): List<StopEntryItem> {
        request.searchButton!!.onlineSearchButton.performClick()
        return departures(activity)
    }

    /** The departure rows of the board that [activity] shows, once there are some. */
    private fun departures(activity: MainActivity): List<StopEntryItem> {
        return waitFor {
            val table = activity.talnolorViewNavigation.getCurrentScreen(true) as? StationTableFragment
            val board = table?.childFragmentManager?.fragments?.filterIsInstance<StationTableResultScreen>()?.firstOrNull { it.isDeparture }
            val list = board?.view?.findViewById<RecyclerView>(R.id.list_station)
            list?.layOut()
            val adapter = list?.adapter as StationTableAdapter?
            adapter?.let { a -> (0 until a.itemCount).map { a.getItem(it) }.filterIsInstance<StopEntryItem>() }?.takeIf { it.size > 1 }
        }
    }

    @Test
    fun searchFromTheRequestScreenShowsTheDepartures() {
        val (activity, request) = requestScreen { it.stationTablePresenter!!.onLocationSelected(Location("Lindenau Hbf", 1), 600) }
        // the board's options text (SearchLiveDataHolder.title, ForwardingCallback 1) describes the request
        val title = request.viewModel!!.title
        title.observeForever {}
        assertEquals(ResultFormatter(activity).describeOptions(DataProvider.STATION_TABLE.requestData.value as StationBoardQuery), title.value)

        val rows = searchedDepartures(activity, request)
        assertTrue(rows.size > 1)
        val times = rows.map { it.product.stop.departureTime }
        assertTrue(times.first() >= 800)
        assertTrue(times == times.sorted())
    }

    /** Back from a searched board, the request's history tab (STATIONTABLE) lists the board's request. */
    @Test
    fun aSearchedBoardShowsInTheHistoryTab() {
        val (activity, request) = requestScreen { it.stationTablePresenter!!.onLocationSelected(Location("Klinikum", 1), 600) }
        searchedDepartures(activity, request)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        val back = activity.talnolorViewNavigation.getCurrentScreen(true) as StationTableRequestFragment
        val rows = back.requireView().findViewById<RecyclerView>(de.talnolor.android.R.id.history_recycler_view)
        val row = waitFor {
            rows.layOut()
            (0 until rows.childCount).map { rows.getChildAt(it) }.filterIsInstance<StationTableRequestHistoryItemView>().singleOrNull()
        }
        assertEquals("Klinikum", row.directionView.text.toString())
    }

    /**
     * The current position (its button) as the board's station: the board of the stand-in's station next to the fix.
     * The position is stored as no place; the board's dynamic shortcut, used after the fix moved, shows the board there.
     */
    @Test
    fun theCurrentPositionsBoardShowsTheDeparturesNearby() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val gps = shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        fun fix(lat: Double, lon: Double) = gps.setLastKnownLocation(LocationManager.GPS_PROVIDER,
            android.location.Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lon; accuracy = 20f; time = System.currentTimeMillis() })
        fix(50.8902, 9.6283) // by Universität
        val (activity, request) = requestScreen { it.currentPositionButton!!.performClick() }
        val rows = searchedDepartures(activity, request)
        assertEquals(setOf("Universität"), rows.map { it.product.stop.location.name }.toSet())
        assertTrue(History.getLocationHistoryRepository().items.isEmpty() && History.getRequestParamsHistoryRepository().items.isEmpty())

        // the board's shortcut (recorded by the search off the main thread, published by the next start)
        endBackgroundTasks()
        startApp(camera = false)
        val shortcut = waitFor { context.getSystemService(ShortcutManager::class.java).dynamicShortcuts.singleOrNull() }
        fix(50.8961, 9.6181) // by Lindenau Rathaus
        val moved = departures(startApp(shortcut.intent, camera = false))
        assertEquals(setOf("Lindenau Rathaus"), moved.map { it.product.stop.location.name }.toSet())
    }
}
