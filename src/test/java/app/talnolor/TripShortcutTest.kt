package app.talnolor

import android.app.Application
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.ui.view.ConnectionView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The trip shortcut that the overview pins (ShortcutHelper) starts the app on the overview of its trip from now, whose request Back shows in the planner. */
@RunWith(RobolectricTestRunner::class)
class TripShortcutTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun shortcutOpensTheOverviewOfItsTrip() {
        useHciStub()
        loadServerInfo()
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null),
            searchTime(), true)
        val shortcut = ShortcutHelper().createShortcut(context, params)
        assertEquals("Seepark", shortcut.shortLabel)
        // the planner's own request before: another search
        val before = RequestHolders.connection.copyValue()
        RequestHolders.connection.update(ConnectionRequestParams(Location("Klinikum", 1, null), Location("Bergdorf", 1, null), null))

        val now = System.currentTimeMillis()
        val activity = startApp(shortcut.intent)
        val list = waitFor {
            (activity.talnolorViewNavigation.getCurrentScreen(true) as? ConnectionOverviewFragment)?.view?.findViewById<RecyclerView>(R.id.list_connection)
                ?.apply { layOut() }?.takeIf { it.childCount > 0 }
        }

        val shown = (0 until list.childCount).map { (list.getChildAt(it) as ConnectionView).connection!! }
        assertTrue(shown.isNotEmpty())
        shown.forEach {
            assertEquals("Bergdorf", it.departureStop.location.name)
            assertEquals("Seepark", it.arrivalStop.location.name)
        }
        // the next trips from the shortcut's use (the stand-in's lines run daily from 5am), not those of the pinned time
        val first = shown[0].date.withTime(shown[0].departureStop.departureTime)
        assertTrue("$first", first.timeInMillis in now - 60_000..now + 86_400_000)

        activity.onBackPressedDispatcher.onBackPressed()
        val fields = { (activity.talnolorViewNavigation.getCurrentScreen(true) as? ConnectionRequestScreen)?.view
            ?.let { v -> listOf(R.id.input_start, R.id.input_target, R.id.button_datetime).map { v.findViewById<TextView>(it).text.toString() } } }
        val shownFields = waitFor { fields()?.takeIf { "" !in it } }
        RequestHolders.connection.update(before) // the holder outlives the test
        idle()
        assertEquals(listOf("Bergdorf", "Seepark", activity.getString(R.string.haf_now_arrdep_format,
            activity.getString(R.string.haf_departure_short), activity.getString(R.string.haf_date_now))), shownFields)
    }
}
