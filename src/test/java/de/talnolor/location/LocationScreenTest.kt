package de.talnolor.location

import android.widget.TextView
import app.talnolor.AppMainConfig
import app.talnolor.FragmentUtils
import app.talnolor.LocationInfoFragment
import app.talnolor.NetworkMapViewerFragment
import app.talnolor.StationBoardQuery
import app.talnolor.StationTableTab
import app.talnolor.layOut
import app.talnolor.startApp
import app.talnolor.useHciStub
import app.talnolor.waitFor
import de.talnolor.app.MainConfig
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.spf.R
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.LocationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The station screen of another version (LocationScreen), opened on the app's navigation as its own head opens
 * it (FragmentUtils.createLocationScreen, showScreen 7): the head names the station, and a tap on it opens the
 * station's info tab, which lists the lines serving it from the stand-in's LocDetails and opens its line network map.
 */
@RunWith(RobolectricTestRunner::class)
class LocationScreenTest {

    @Test
    fun headOpensTheStationsInfo() {
        useHciStub()
        val activity = startApp()
        // the boards' tabs with the station's info
        listOf(AppMainConfig.instance, MainConfig.instance).forEach { it.properties.properties.setProperty("STATION_TABLE_TABS", "DEPARTURE,ARRIVAL,INFO") }
        val navigation = activity.talnolorViewNavigation
        // the station as the server gives it, with its coordinate (the info tab shows it on a map)
        val query = StationBoardQuery(Location("Lindenau Hbf", 1, GeoPoint(50.9, 9.6)), null, true)
        val board = FragmentUtils.createLocationScreen(activity, LocationScreen.TabConfig(arrayOf(StationTableTab.DEPARTURE), StationTableTab.DEPARTURE), query)
        navigation.showScreen(board, 7)

        val head = waitFor { board.view?.findViewById<LocationView>(R.id.root_location_head)?.takeIf { it.nameView.text.isNotEmpty() } }
        assertEquals("Lindenau Hbf", head.nameView.text.toString())
        head.performClick()

        val info = waitFor { (navigation.getCurrentScreen(true) as? LocationScreen)?.takeIf { it !== board } }
        val lines = waitFor {
            activity.window.decorView.layOut()
            info.childFragmentManager.fragments.filterIsInstance<LocationInfoFragment>().firstOrNull()?.view
                ?.findViewById<CustomListView>(R.id.list_location_products)?.takeIf { it.childCount >= 3 }
        }
        assertEquals(3, lines.childCount)

        // its line network row (a map tagged with the station's number) opens the network map
        val maps = info.childFragmentManager.fragments.filterIsInstance<LocationInfoFragment>().first().requireView().findViewById<CustomListView>(R.id.list_location_maps)
        waitFor { (0 until maps.childCount).map { maps.getChildAt(it) }.filterIsInstance<TextView>().firstOrNull { it.text == "Line network" } }.performClick()
        assertEquals("Line network", waitFor { navigation.getCurrentScreen(true) as? NetworkMapViewerFragment }.title)
    }
}
