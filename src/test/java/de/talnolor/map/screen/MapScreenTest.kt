package de.talnolor.map.screen

import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import androidx.test.core.app.ApplicationProvider
import app.talnolor.CalendarDate
import app.talnolor.ConnectionRequestParams
import app.talnolor.ConnectionSearchResult
import app.talnolor.HciClient
import app.talnolor.HciClientInfo
import app.talnolor.HciRequestBuilder
import app.talnolor.LineShape
import app.talnolor.LocationFlyout
import app.talnolor.MapInfoBubble
import app.talnolor.grantPermissions
import app.talnolor.idle
import app.talnolor.useHciStub
import app.talnolor.waitFor
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.data.TalnolorDataTypes.ConnectionSortType
import de.talnolor.haconmap.component.HaconMapComponent
import de.talnolor.hci.model.HCILocation
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_TripSearch
import de.talnolor.main.TalnolorApp
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.utils.AppUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The drawer's mobility map entry (tag mobilitymap) opens the map screen with the map configuration of that name, on
 * the map view stand-in: a connection of the HCI stand-in shows with its route and stops, the zoom to it places the
 * network's stations around (LocGeoPos), and a tap on a station's marker opens its flyout.
 */
@RunWith(RobolectricTestRunner::class)
class MapScreenTest {

    @Test
    fun mapShowsConnectionAndStationsAndOpensAStationsFlyout() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        grantPermissions(camera = false)
        useHciStub()
        val controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        val activity = controller.get()
        idle()
        MainNavigationHandler(activity).performNavigation(activity, "mobilitymap")
        idle()
        shadowOf(activity).nextStartedActivity?.let { controller.newIntent(it) }
        val screen = activity.talnolorViewNavigation.getCurrentScreen(true) as MapScreen
        waitFor { (screen.mapComponent as? HaconMapComponent)?.isMapLoaded == true }
        val mapView = (screen.mapComponent as HaconMapComponent).mapView!!

        val answer = runBlocking {
            val request = HCIServiceRequest_TripSearch().apply {
                depLocL = listOf(HCILocation().apply { name = "Bergdorf"; type = "S" })
                arrLocL = listOf(HCILocation().apply { name = "Seepark"; type = "S" })
                outDate = "20270315"
                outTime = "080000"
            }
            val builder = HciRequestBuilder(AppUtils.getHciVersion(), "en", HciClientInfo.authentication(),
                HciClientInfo.configuration(), HciClientInfo.client(context))
            HciClient(context).send(builder.createServiceRequest(request, HCIServiceMethod.TRIP_SEARCH))
        }
        val result = ConnectionSearchResult(ConnectionRequestParams(null, null, CalendarDate(), true),
            emptyList(), emptyList(), false, false, CalendarDate(), null, ConnectionSortType.TIME_AUTO)
        result.applyResult(answer, true, true)
        val connection = result.items.first()
        val added = screen.mapViewModel.addToMapAsync(connection)
        waitFor { added.isCompleted }
        val stops = added.getCompleted()!!.locations.map { it.location }
        screen.mapViewModel.applyZoomBuilder(ZoomPositionBuilder().setBoundsValue(*stops.map { it.geoPoint!! }.toTypedArray()))

        fun markers() = mapView.overlays.filterIsInstance<MapInfoBubble>().map { it.text }
        // the route's lines and stops, and the stations around from the server
        waitFor { "Ostheim" in markers() }
        assertEquals(connection.sectionCount, mapView.overlays.filterIsInstance<LineShape>().size)
        assertTrue(markers().containsAll(stops.map { it.name }))

        val station = mapView.overlays.filterIsInstance<MapInfoBubble>().first { it.text == "Ostheim" }
        val pixel = mapView.projection.toPixels(station.location, null)
        val time = SystemClock.uptimeMillis()
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, pixel.x.toFloat(), pixel.y.toFloat(), 0))
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, pixel.x.toFloat(), pixel.y.toFloat(), 0))
        waitFor { screen.mapViewModel.flyoutRequests.value != null }
        assertEquals("Ostheim", (screen.mapViewModel.flyoutRequests.value!!.flyout as LocationFlyout).location.name)
        controller.pause().stop().destroy()
    }
}
