package app.talnolor

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import de.talnolor.main.TalnolorApp
import de.talnolor.ui.view.StopLineView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.GregorianCalendar

/** A departure of the board opens its journey's details with the journey's stops. */
@RunWith(RobolectricTestRunner::class)
class DepartureJourneyDetailsTest {

    private fun <T> waitFor(get: () -> T?): T? {
        val end = System.currentTimeMillis() + 20000
        var value: T? = null
        while (value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            value = get()
        }
        return value
    }

    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun departureOpensItsJourneyWithItsStops() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        HciStub.configure(context)
        AppMainConfig(context, ConfigProperties(context)).properties.properties.setProperty("BASE_QUERY", HciStub.url)
        val activity = Robolectric.buildActivity(TalnolorApp::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val at = CalendarDate(GregorianCalendar(2027, 2, 15, 8, 0).timeInMillis)
        activity.talnolorViewNavigation.push(StationTableResultScreen().apply {
            arguments = StationTableResultScreen.Arguments.createArguments(true, Location("Lindenau Hbf", 1), at, false, false, false)
        }, 7)
        val board = waitFor { activity.talnolorViewNavigation.getCurrentScreen(true) as? StationTableResultScreen }!!
        val list = board.requireView().findViewById<RecyclerView>(de.talnolor.android.stationtable.R.id.list_station)
        val adapter = list.adapter as StationTableAdapter
        val row = waitFor { rows(list).firstOrNull { list.getChildAdapterPosition(it).let { p -> p >= 0 && adapter.getItem(p) is StopEntryItem } } }!!
        row.performClick()

        val details = waitFor { activity.talnolorViewNavigation.getCurrentScreen(true) as? JourneyDetailsScreen }!!
        val names = waitFor {
            val fragment = details.childFragmentManager.fragments.filterIsInstance<JourneyDetailsFragment>().firstOrNull()
            fragment?.let { rows(it.stopRecycler).filterIsInstance<StopLineView>().map { v -> v.stopNameView.text.toString() } }?.takeIf { it.isNotEmpty() }
        }
        // the whole run of the stand-in's line through the board's station
        assertTrue(names.toString(), names != null && names.size > 2 && "Lindenau Hbf" in names)
    }
}
