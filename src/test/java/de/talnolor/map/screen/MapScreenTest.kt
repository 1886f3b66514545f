package de.talnolor.map.screen

import android.app.Application
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import app.talnolor.ConnectionRequestParams
import app.talnolor.ConnectionState
import app.talnolor.FeatureFlags
import app.talnolor.LineShape
import app.talnolor.MapConfigurationFactory
import app.talnolor.MapInfoBubble
import app.talnolor.MapMaterialPickerFragment
import app.talnolor.OnlineTariffDataSource
import app.talnolor.searchTime
import app.talnolor.startApp
import app.talnolor.texts
import app.talnolor.useHciStub
import app.talnolor.waitFor
import de.talnolor.android.R
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.data.Location
import de.talnolor.haconmap.component.HaconMapComponent
import de.talnolor.haconmap.view.MapView
import de.talnolor.maps.MapType
import de.talnolor.maps.pojo.MapMode
import de.talnolor.slidinguppanel.SlidingUpPanelLayout
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.putRequestParams
import kotlinx.coroutines.runBlocking
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/**
 * The drawer's mobility map entry (tag mobilitymap) opens the map screen on the map view stand-in, on the area of its
 * map configuration, with the network's stations there (LocGeoPos) and its buttons (the side drawer button opens the menu); a tap on a station shows its flyout
 * (DetailedLocationFlyout with USE_MAP_FLYOUT), its buttons whole, and brings the camera to it; the mode picker switches the map's mode. A found connection's map (the details' map action) shows the connection's route, and a stop's flyout shows its reachability button whole and offers no
 * tariff button where the stop has no fares.
 */
@RunWith(RobolectricTestRunner::class)
class MapScreenTest {

    /** Whether the screen's map component is made (its configuration loaded) and its map loaded. */
    private fun loaded(screen: MapScreen) = runCatching { (screen.mapComponent as HaconMapComponent).isMapLoaded }.getOrDefault(false)

    /** Whether [view] shows whole in the activity's window, not cut by the flyout's panel or the screen's edge. */
    private fun shownWhole(view: View) = Rect().let { view.getGlobalVisibleRect(it) && it.height() == view.height }

    private fun markers(mapView: MapView) = mapView.overlays.filterIsInstance<MapInfoBubble>().map { it.text }

    /** Taps the marker of the station [name] on the map; returns the marker. */
    private fun tap(mapView: MapView, name: String): MapInfoBubble {
        val station = mapView.overlays.filterIsInstance<MapInfoBubble>().first { it.text == name }
        val pixel = mapView.projection.toPixels(station.location, null)
        val time = SystemClock.uptimeMillis()
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, pixel.x.toFloat(), pixel.y.toFloat(), 0))
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, pixel.x.toFloat(), pixel.y.toFloat(), 0))
        return station
    }

    @Test
    fun mobilityMapOpensOnItsAreaWithStationsAndAStationsFlyout() {
        useHciStub().properties.properties.setProperty("USE_MAP_FLYOUT", "true")
        val activity = startApp(camera = false)
        MainNavigationHandler(activity).performNavigation(activity, "mobilitymap")
        val screen = waitFor { activity.talnolorViewNavigation.getCurrentScreen(true) as? MapScreen }
        waitFor { loaded(screen) }
        val mapView = (screen.mapComponent as HaconMapComponent).mapView!!

        // the configuration's area, and the stations there
        waitFor { "Ostheim" in markers(mapView) }
        val center = mapView.center!!
        assertTrue("$center", center.latitude in 50.86..50.97 && center.longitude in 9.52..9.72)
        assertEquals(View.VISIBLE, screen.viewScreen.findViewById<View>(R.id.button_map_side_drawer).visibility)
        // the side drawer button opens the app's menu (MapScreenObserver 0 on the drawer event)
        screen.viewScreen.findViewById<View>(R.id.button_map_side_drawer).performClick()
        val drawer = activity.navigationDrawer!!
        // no frames are drawn here: the drawer's slide is stepped as a frame would
        waitFor(Duration.ofMillis(100)) { drawer.drawerLayout.computeScroll(); drawer.drawerLayout.isDrawerOpen(drawer.navigationMenu) }
        drawer.hideMenu()

        val station = tap(mapView, "Ostheim")
        val slider = screen.viewScreen.findViewById<SlidingUpPanelLayout>(R.id.view_flyout_slider)
        waitFor { slider.panelState == SlidingUpPanelLayout.PanelState.COLLAPSED }
        val header = screen.viewScreen.findViewById<ViewGroup>(R.id.view_flyout_header_content_container)
        assertTrue(texts(header).contains("Ostheim"))
        // the collapsed flyout (DetailedLocationFlyout, USE_MAP_FLYOUT) shows its buttons whole below its header
        waitFor { listOf(R.id.button_map_flyout_mobilitymap_as_start, R.id.button_map_flyout_mobilitymap_as_destination,
            R.id.button_map_flyout_mobilitymap_stboard).all { shownWhole(screen.viewScreen.findViewById(it)) } }
        waitFor { mapView.center == station.location }
    }

    @Test
    fun theModePickerSwitchesTheMapsMode() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        useHciStub()
        // the mobility map's configuration with a second mode, a map without its base tiles
        val options = FeatureFlags.optionsFor(context).getValue("mobilitymap")
            .copy(mapModes = listOf(MapMode(id = "NORMAL", systemModeMap = true), MapMode(id = "plain", mapType = MapType.EMPTY)))
        FeatureFlags.cache["mobilitymap"] = MapConfigurationFactory(context, "mobilitymap", FeatureFlags.featureFlags, null, mapOf("mobilitymap" to options))
        try {
            val activity = startApp(camera = false)
            MainNavigationHandler(activity).performNavigation(activity, "mobilitymap")
            val screen = waitFor { activity.talnolorViewNavigation.getCurrentScreen(true) as? MapScreen }
            waitFor { loaded(screen) }
            val mapView = (screen.mapComponent as HaconMapComponent).mapView!!
            assertTrue(mapView.overlays.baseLayer.enabled)

            val picker = MapMaterialPickerFragment().apply { arguments = screen.requireArguments() }
            picker.show(activity.supportFragmentManager, null)
            val modes = waitFor { picker.view?.findViewById<RecyclerView>(R.id.list_map_overlay_mode)?.takeIf { it.childCount == 2 } }
            assertEquals(listOf("NORMAL", "plain"), texts(modes))
            (0 until 2).map { modes.getChildAt(it) }.first { "plain" in texts(it) }.performClick()
            waitFor { !mapView.overlays.baseLayer.enabled }
            // the list marks the picked mode
            waitFor { modes.getChildAt(1).findViewById<View>(R.id.image_map_overlay_mode_select_preview).isSelected }
            assertFalse(modes.getChildAt(0).findViewById<View>(R.id.image_map_overlay_mode_select_preview).isSelected)
        } finally {
            FeatureFlags.cache.remove("mobilitymap")
        }
    }

    @Test
    fun aFoundConnectionShowsWithItsRoute() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        useHciStub()
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null),
            searchTime())
        val connection = runBlocking { OnlineTariffDataSource(context).search(params).getOrThrow().items.first() }
        val activity = startApp(camera = false)
        val details = ConnectionDetailsScreen()
        details.arguments = Bundle().apply { putRequestParams(ConnectionDetailsScreen.ARG_REQUEST_PARAMS, params) }
        ConnectionState.forScreen(activity, details).select(connection, params)
        activity.talnolorViewNavigation.showView(details, 7)
        waitFor { details.view != null && details.selectedConnection != null }

        // the details' map: the connection's data reaches the map before the map's component is attached
        details.showMap(false)
        val screen = waitFor { details.mapScreen?.takeIf { loaded(it) } }
        val mapView = (screen.mapComponent as HaconMapComponent).mapView!!
        waitFor { mapView.overlays.filterIsInstance<LineShape>().size == connection.sectionCount }
        val stops = (0 until connection.sectionCount).flatMap { listOf(connection.getSection(it).firstStop, connection.getSection(it).lastStop) }
        assertTrue(markers(mapView).containsAll(stops.map { it.location.name }))

        // a stop's flyout has its buttons (reachability, whole in the collapsed flyout), and no tariff button for a stop without fares
        tap(mapView, stops.first().location.name)
        waitFor { shownWhole(screen.viewScreen.findViewById(R.id.button_map_flyout_mobilitymap_reachability)) }
        assertFalse(screen.viewScreen.findViewById<View>(R.id.button_map_flyout_mobilitymap_tariffs).isShown)
    }
}
