package app.talnolor

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import de.talnolor.spf.R
import de.talnolor.ui.view.ConnectionView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The trip shortcut that the overview pins (ShortcutHelper) starts the app on the overview of its trip. */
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
    }
}
