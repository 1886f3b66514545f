package app.talnolor

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.main.TalnolorApp
import de.talnolor.positioning.AndroidGeoPositioning
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The departure board's request screen with its history tabs (StationBoardTabs): the nearby tab
 * lists the stand-in's stations around a position fix, and a tapped one becomes the board's station.
 */
@RunWith(RobolectricTestRunner::class)
class StationBoardTabsTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun layout(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 2000)
    }

    @After
    fun noStation() {
        DataProvider.STATION_TABLE.modify { it.startLocation = null }
    }

    @Test
    fun nearbyTabPicksTheBoardsStation() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        HciStub.configure(context)
        AppMainConfig(context, ConfigProperties(context)).properties.properties.apply {
            setProperty("BASE_QUERY", HciStub.url)
            setProperty("REQUEST_WITH_FAVORITES", "true")
            setProperty("STATIONTABLE_HISTORY_TABS", "NEARBY,STATIONTABLE")
        }
        val activity = Robolectric.buildActivity(TalnolorApp::class.java).setup().get()
        idle()
        MainNavigationHandler(activity).performNavigation(activity, "departure")
        idle()
        val request = activity.talnolorViewNavigation.getCurrentScreen(true) as StationTableRequestFragment
        layout(request.requireView())
        idle()
        val nearby = request.historyTabs!!.nearbyFragment!!
        assertEquals(true, nearby.isAdded)

        // A fix at Lindenau Marktplatz, 2 km accuracy
        val fix = android.location.Location("gps").apply { latitude = 50.8990; longitude = 9.6100; accuracy = 2000f; time = System.currentTimeMillis() }
        nearby.LocationListener2().onLocationFound(AndroidGeoPositioning(fix))
        val end = System.currentTimeMillis() + 20000
        while (nearby.locationAdapter.itemCount == 0 && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        assertEquals("Lindenau Marktplatz", nearby.locationAdapter.locations.first().name)
        val list = nearby.requireView().findViewById<RecyclerView>(de.talnolor.spf.R.id.result_list)
        layout(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertEquals("Lindenau Marktplatz", DataProvider.STATION_TABLE.getRequest().startLocation?.name)
    }
}
