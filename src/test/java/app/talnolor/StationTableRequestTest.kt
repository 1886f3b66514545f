package app.talnolor

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.android.stationtable.R
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.data.Location
import de.talnolor.main.TalnolorApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.GregorianCalendar

/**
 * The nav action `departure` opens the board's request screen; a station, a time and the search
 * open the station table with the stand-in's departures from that time.
 */
@RunWith(RobolectricTestRunner::class)
class StationTableRequestTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun searchFromTheRequestScreenShowsTheDepartures() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        HciStub.configure(context)
        AppMainConfig(context, ConfigProperties(context)).properties.properties.setProperty("BASE_QUERY", HciStub.url)
        val activity = Robolectric.buildActivity(TalnolorApp::class.java).setup().get()
        idle()
        MainNavigationHandler(activity).performNavigation(activity, "departure")
        idle()
        val request = activity.talnolorViewNavigation.getCurrentScreen(true) as StationTableRequestFragment
        request.stationTablePresenter!!.onLocationSelected(Location("Lindenau Hbf", 1), 600)
        DataProvider.STATION_TABLE.setTarget(CalendarDate(GregorianCalendar(2027, 2, 15, 8, 0).timeInMillis))
        idle()
        request.searchButton!!.onlineSearchButton.performClick()

        var rows = emptyList<StopEntryItem>()
        val end = System.currentTimeMillis() + 30000
        while (rows.size < 2 && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
            val table = activity.talnolorViewNavigation.getCurrentScreen(true) as? StationTableFragment
            val board = table?.childFragmentManager?.fragments?.filterIsInstance<StationTableResultScreen>()?.firstOrNull { it.isDeparture }
            val list = board?.view?.findViewById<RecyclerView>(R.id.list_station)
            list?.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
            list?.layout(0, 0, 1080, 5000)
            val adapter = list?.adapter as StationTableAdapter?
            rows = adapter?.let { a -> (0 until a.itemCount).map { a.getItem(it) }.filterIsInstance<StopEntryItem>() } ?: emptyList()
        }
        assertTrue(rows.size > 1)
        val times = rows.map { it.product.stop.departureTime }
        assertTrue(times.first() >= 800)
        assertTrue(times == times.sorted())
    }
}
