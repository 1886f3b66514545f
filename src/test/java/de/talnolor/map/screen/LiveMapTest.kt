package de.talnolor.map.screen

import android.app.Application
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.talnolor.AppMainConfig
import app.talnolor.ConfigProperties
import app.talnolor.HciStub
import app.talnolor.JourneyDetailsFragment
import app.talnolor.JourneyDetailsScreen
import app.talnolor.LiveMapInfoBubble
import app.talnolor.TrainFlyout
import app.talnolor.UrlConfig
import app.talnolor.grantPermissions
import app.talnolor.idle
import app.talnolor.layOut
import app.talnolor.waitFor
import de.talnolor.android.R
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.data.GeoPoint
import de.talnolor.haconmap.component.HaconMapComponent
import de.talnolor.haconmap.view.MapView
import de.talnolor.main.TalnolorApp
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.slidinguppanel.SlidingUpPanelLayout
import de.talnolor.ui.view.StopLineView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket
import java.time.Duration

/**
 * The live map (drawer tag livemap) shows the trains that the HCI stand-in, its clock set to a weekday morning, places
 * in the area shown (JourneyGeoPos), and moves a train's marker along the fixes of the answer as the clock runs on;
 * the next refresh, 30 seconds later, puts in the trains of a new answer; a tap on a train shows its flyout, whose Details
 * open its journey.
 */
@RunWith(RobolectricTestRunner::class)
class LiveMapTest {

    /** The live map on a stand-in of its own, whose clock runs from 08:00 on a weekday, zoomed to trains under way; [check] gets the screen. */
    private fun onLiveMap(check: (MapScreen, MapView) -> Any?) {
        val context = ApplicationProvider.getApplicationContext<Application>()
        grantPermissions(camera = false)
        HciStub.configure(context)
        // a stand-in of its own, whose clock runs from 08:00 on a weekday
        val port = ServerSocket(0).use { it.localPort }
        val stub = ProcessBuilder("python3", File("stubs/hci/server.py").absolutePath, "--port", "$port", "--quiet",
            "--aid", HciStub.AID, "--now", "202703150800").redirectError(File("target/hci-stub-livemap.log")).start()
        try {
            stub.inputStream.bufferedReader().readLine()
            val url = "http://127.0.0.1:$port/bin/mgate.exe"
            AppMainConfig(context, ConfigProperties(context)).properties.properties.setProperty("BASE_QUERY", url)
            UrlConfig.configValues["QUERY-HOST"] = "http://127.0.0.1:$port"
            val controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
            val activity = controller.get()
            idle()
            MainNavigationHandler(activity).performNavigation(activity, "livemap")
            idle()
            shadowOf(activity).nextStartedActivity?.let { controller.newIntent(it) }
            val screen = waitFor { activity.talnolorViewNavigation.getCurrentScreen(true) } as MapScreen
            waitFor { runCatching { (screen.mapComponent as HaconMapComponent).isMapLoaded }.getOrDefault(false) }
            val mapView = (screen.mapComponent as HaconMapComponent).mapView!!
            screen.mapViewModel.applyZoomBuilder(ZoomPositionBuilder().setBoundsValue(GeoPoint(50.9, 9.6), GeoPoint(50.882, 9.64)))
            check(screen, mapView)
            controller.pause().stop().destroy()
        } finally {
            stub.destroy()
        }
    }

    private fun trains(mapView: MapView) = mapView.overlays.filterIsInstance<LiveMapInfoBubble>()

    /** Taps a train until its flyout shows; the flyout. */
    private fun tapATrain(screen: MapScreen, mapView: MapView): TrainFlyout = waitFor {
        // tapped again while the zoom's answer replaces the trains under the tap
        trains(mapView).firstOrNull()?.let { train ->
            val pixel = mapView.projection.toPixels(train.location, null)
            val time = SystemClock.uptimeMillis()
            mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, pixel.x.toFloat(), pixel.y.toFloat(), 0))
            mapView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, pixel.x.toFloat(), pixel.y.toFloat(), 0))
            idle()
        }
        screen.mapViewModel.flyoutRequests.value?.flyout as? TrainFlyout
    }

    @Test
    fun liveMapMovesATrain() = onLiveMap { _, mapView ->
        fun trains() = trains(mapView)
        // the trains of the zoomed map's answer, not those of the map's first view, which the zoom's answer replaces
        val first = trains()
        waitFor { trains().isNotEmpty() && trains().none { it in first } }
        val shown = trains()
        val before = shown.map { GeoPoint(it.location.latitudeE6, it.location.longitudeE6) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // between two fixes of the answer: the app's clock (System.currentTimeMillis) is the wall clock, which the
        // looper's seconds do not run on, so the ticks move the trains as real time passes
        waitFor(Duration.ofSeconds(1)) { before != shown.map { GeoPoint(it.location.latitudeE6, it.location.longitudeE6) } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        waitFor { trains().isNotEmpty() && trains().none { it in shown } }
    }

    /** A tap on a train shows its flyout (TrainFlyout); its recenter button waits hidden in the map's content; its follow button looks selected while following. */
    @Test
    fun aTappedTrainShowsItsFlyout() = onLiveMap { screen, mapView ->
        tapATrain(screen, mapView)
        val slider = screen.viewScreen.findViewById<SlidingUpPanelLayout>(R.id.view_flyout_slider)
        waitFor { slider.panelState == SlidingUpPanelLayout.PanelState.COLLAPSED }
        // the collapsed flyout shows its Details button whole
        val details = screen.viewScreen.findViewById<View>(R.id.image_map_flyout_train_more)
        waitFor { Rect().let { details.getGlobalVisibleRect(it) && it.height() == details.height } }
        assertEquals(View.GONE, screen.viewScreen.findViewById<View>(R.id.livemap_recenter_button).visibility)
        // the button left of Details follows the train, and looks selected while it does
        val follow = screen.viewScreen.findViewById<View>(R.id.button_map_flyout_livemap_train_position)
        val look = follow.background.current
        follow.performClick()
        waitFor { follow.isSelected }
        assertNotSame(look, follow.background.current)
    }

    /** The flyout's Details open the train's journey with its stops (JourneyDetailsScreen), as a board's row does. */
    @Test
    fun aTrainsDetailsOpenItsJourney() = onLiveMap { screen, mapView ->
        val navigation = (screen.requireActivity() as TalnolorApp).talnolorViewNavigation
        val flyout = tapATrain(screen, mapView)
        flyout.buttonBar.findViewById<View>(R.id.image_map_flyout_train_more).performClick()
        val details = waitFor { navigation.getCurrentScreen(true) as? JourneyDetailsScreen }
        val names = waitFor {
            details.childFragmentManager.fragments.filterIsInstance<JourneyDetailsFragment>().firstOrNull()?.stopRecycler
                ?.apply { layOut(20000) }?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
                ?.filterIsInstance<StopLineView>()?.map { it.stopNameView.text.toString() }?.takeIf { it.isNotEmpty() }
        }
        assertEquals(flyout.params.journey.destination, names.last())
    }
}
