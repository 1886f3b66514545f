/*
 * Starts the app, opens the departure request screen with nearby and history tabs, feeds a
 * position fix straight into the nearby fragment's listener and taps the first station listed. A
 * second test builds a MapViewModel without an external product filter and checks that
 * MapFilterListener leaves its quick selection as it was. noStation clears the board's start
 * location after each test, because DataProvider.STATION_TABLE is shared and would carry the
 * station into later tests.
 */
package app.talnolor

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.pojo.LayerRef
import de.talnolor.maps.pojo.MapMode
import de.talnolor.maps.pojo.QuickSelectionGroup
import de.talnolor.maps.pojo.QuickSelectionItem
import de.talnolor.positioning.AndroidGeoPositioning
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The departure board's request screen with its history tabs (StationBoardTabs): the nearby tab
 * lists the stand-in's stations around a position fix, and a tapped one becomes the board's station;
 * a product filter is passed on to the map's quick selection only where the map takes it.
 */
@RunWith(RobolectricTestRunner::class)
class StationBoardTabsTest {

    @After
    fun noStation() {
        DataProvider.STATION_TABLE.modify { it.startLocation = null }
    }

    @Test
    fun nearbyTabPicksTheBoardsStation() {
        // The properties go on the config from useHciStub before startApp, so the request screen
        // is built with the nearby and station table history tabs.
        useHciStub().properties.properties.apply {
            setProperty("REQUEST_WITH_FAVORITES", "true")
            setProperty("STATIONTABLE_HISTORY_TABS", "NEARBY,STATIONTABLE")
        }
        val activity = startApp(camera = false)
        MainNavigationHandler(activity).performNavigation(activity, "departure")
        idle()
        val request = activity.talnolorViewNavigation.getCurrentScreen(true) as StationTableRequestFragment
        // The screen is laid out before the tabs are read; the nearby fragment must be added
        // before it can take a fix.
        request.requireView().layOut(2000)
        idle()
        val nearby = request.historyTabs!!.nearbyFragment!!
        assertEquals(true, nearby.isAdded)

        // A fix at Lindenau Marktplatz, 2 km accuracy
        val fix = android.location.Location("gps").apply { latitude = 50.8990; longitude = 9.6100; accuracy = 2000f; time = System.currentTimeMillis() }
        // The listener is called directly, wrapping the fix in AndroidGeoPositioning, so no
        // location service is involved.
        nearby.LocationListener2().onLocationFound(AndroidGeoPositioning(fix))
        // Stations arrive asynchronously; the station at the fix must be listed first.
        waitFor { nearby.locationAdapter.itemCount > 0 }
        assertEquals("Lindenau Marktplatz", nearby.locationAdapter.locations.first().name)
        val list = nearby.requireView().findViewById<RecyclerView>(de.talnolor.spf.R.id.result_list)
        list.layOut(2000)
        // Laid out, the first row can be tapped, which makes it the board's start location as read
        // back from DataProvider.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertEquals("Lindenau Marktplatz", DataProvider.STATION_TABLE.getRequest().startLocation?.name)
    }

    @Test
    fun aProductFilterLeavesTheMapsQuickSelectionAloneWithoutItsExternalProductFilter() {
        useHciStub()
        val model = MapViewModel(ApplicationProvider.getApplicationContext(), Bundle())
        model.mapConfiguration.observeForever {}
        // This waits for the map configuration; without its external product filter is the
        // precondition of this test.
        assertFalse(waitFor { model.mapConfiguration.value }.isExternalProductFilterEnabled)
        val selection = MobilityMapState(listOf(QuickSelectionGroup(listOf(QuickSelectionItem(true, LayerRef(productMask = 1))))), false, MapMode())
        model.quickSelectionSource.value = selection
        // StationBoardTabs sits on a bare Fragment, with only the map model set.
        val tabs = StationBoardTabs(Fragment()).apply { mapViewModel = model }

        MapFilterListener(tabs).onIntValue(4)
        // After a product filter of 4, the quick selection with product mask 1 is still equal to
        // the one set.
        assertEquals(selection, model.quickSelectionSource.value)
    }
}
