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

/** The trip shortcut that the overview pins (ShortcutHelper) starts the app on the overview of its trip, whose request Back shows in the planner. */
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

        activity.onBackPressedDispatcher.onBackPressed()
        val fields = { (activity.talnolorViewNavigation.getCurrentScreen(true) as? ConnectionRequestScreen)?.view
            ?.let { v -> listOf(R.id.input_start, R.id.input_target).map { v.findViewById<TextView>(it).text.toString() } } }
        val shownFields = waitFor { fields()?.takeIf { "" !in it } }
        RequestHolders.connection.update(before) // the holder outlives the test
        idle()
        assertEquals(listOf("Bergdorf", "Seepark"), shownFields)
    }
}
