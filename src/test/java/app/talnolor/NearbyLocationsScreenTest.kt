package app.talnolor

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.main.TalnolorApp
import de.talnolor.positioning.AndroidGeoPositioning
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import de.talnolor.positioning.ILocationServiceListener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The nearby stations screen of the departure request (its nearby button, NearbyLocationsFragment): a position fix lists the
 * stand-in's stations closest first; a tapped station closes the screen and is the request's station.
 */
@RunWith(RobolectricTestRunner::class)
class NearbyLocationsScreenTest {

    /** The departure request screen and the nearby stations screen that its button opens. */
    private fun openNearby(): Triple<TalnolorApp, StationTableRequestFragment, NearbyLocationsFragment> {
        useHciStub()
        val activity = startApp(camera = false)
        MainNavigationHandler(activity).performNavigation(activity, "departure")
        idle()
        val request = activity.talnolorViewNavigation.getCurrentScreen(true) as StationTableRequestFragment
        request.requireView().findViewById<View>(de.talnolor.spf.R.id.button_nearby_locations).performClick()
        idle()
        val fragment = activity.talnolorViewNavigation.getCurrentScreen(false) as NearbyLocationsFragment
        return Triple(activity, request, fragment)
    }

    @Test
    fun positionListsClosestStationsAndTapReturnsOne() {
        val (activity, request, fragment) = openNearby()

        // A fix at Lindenau Marktplatz, 2 km accuracy
        val fix = android.location.Location("gps").apply { latitude = 50.8990; longitude = 9.6100; accuracy = 2000f; time = System.currentTimeMillis() }
        fragment.LocationListener2().onLocationFound(AndroidGeoPositioning(fix))
        waitFor { fragment.locationAdapter.itemCount > 0 }
        assertEquals(listOf("Lindenau Marktplatz", "Lindenau Rathaus", "Lindenau Hbf"), fragment.locationAdapter.locations.take(3).map { it.name })

        val list = fragment.requireView().findViewById<RecyclerView>(de.talnolor.spf.R.id.result_list)
        list.layOut(2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertSame(request, activity.talnolorViewNavigation.getCurrentScreen(false))
        assertEquals("Lindenau Marktplatz", request.requireView().findViewById<TextView>(de.talnolor.spf.R.id.input_station).text.toString())
    }

    @Test
    fun preciseFixStillListsTheStationsAround() {
        val (_, _, fragment) = openNearby()

        // A fix at Lindenau Marktplatz, 5 m accuracy: the stations some hundred metres away are listed too
        val fix = android.location.Location("gps").apply { latitude = 50.8990; longitude = 9.6100; accuracy = 5f; time = System.currentTimeMillis() }
        fragment.LocationListener2().onLocationFound(AndroidGeoPositioning(fix))
        waitFor { fragment.locationAdapter.itemCount > 0 }
        assertEquals(listOf("Lindenau Marktplatz", "Lindenau Rathaus", "Lindenau Hbf"), fragment.locationAdapter.locations.take(3).map { it.name })
    }

    @Test
    fun positionErrorsShowTheirMessage() {
        val (activity, _, fragment) = openNearby()

        // no provider: the message stands in place of the list (RunnableDispatcher 23, then 22)
        fragment.LocationListener2().onError(ILocationServiceListener.ErrorType.ERR_NO_PROVIDER)
        idle()
        assertEquals(activity.getString(de.talnolor.spf.R.string.haf_gps_not_found), fragment.emptyView.textView.text.toString())
        assertTrue(fragment.locationAdapter.locations.isEmpty())

        // a denied permission shows the permission banner
        fragment.LocationListener2().onError(ILocationServiceListener.ErrorType.PERMISSION_DENIED)
        idle()
        assertTrue(fragment.permissionMessageView.visibility == View.VISIBLE)
    }
}
