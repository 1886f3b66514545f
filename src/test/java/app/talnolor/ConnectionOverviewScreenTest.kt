package app.talnolor

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.data.Location
import de.talnolor.spf.R
import de.talnolor.ui.view.ConnectionView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** A finished request opens the connection overview (RequestPresenter), which lists the stand-in server's connections; later and earlier add the next ones; a search that the server answers with an error shows its message and offers no earlier/later. */
@RunWith(RobolectricTestRunner::class)

class ConnectionOverviewScreenTest {

    @Test
    fun requestResultListsTheServersConnectionsInTimeOrder() {
        useHciStub()
        loadServerInfo()
        // the startup's permission check waits for the user's answer
        val activity = startApp()
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null),
            searchTime(), true)
        showConnectionRequestResult(activity, params)
        idle()

        val list = waitFor {
            (activity.talnolorViewNavigation.getCurrentScreen(true) as? ConnectionOverviewFragment)?.view?.findViewById<RecyclerView>(R.id.list_connection)
                ?.apply { layOut() }?.takeIf { it.childCount > 0 }
        }

        val shown = (0 until list.childCount).map { (list.getChildAt(it) as ConnectionView).connection!! }
        assertTrue(shown.isNotEmpty())
        shown.forEach { assertEquals("Seepark", it.arrivalStop.location.name) }
        val departures = shown.map { it.departureStop.departureTime }
        assertEquals(departures.sorted(), departures)

        // later, then earlier: the server's next connections (by its scroll contexts) are added after and before them
        val screen = activity.talnolorViewNavigation.getCurrentScreen(true) as ConnectionOverviewFragment
        for ((button, after) in listOf(R.id.button_later to true, R.id.button_earlier to false)) {
            val before = (0 until list.childCount).map { (list.getChildAt(it) as ConnectionView).connection!!.departureStop.departureTime }
            assertTrue(screen.requireView().findViewById<View>(button).isShown)
            screen.requireView().findViewById<View>(button).performClick()
            waitFor { list.adapter!!.itemCount != before.size }
            list.layOut(20000)
            val now = (0 until list.childCount).map { (list.getChildAt(it) as ConnectionView).connection!!.departureStop.departureTime }
            assertTrue(now.toString(), now.size > before.size && now == now.sorted())
            assertEquals(before, if (after) now.take(before.size) else now.takeLast(before.size))
        }
    }

    @Test
    fun searchThatTheServerAnswersWithAnErrorShowsItsMessage() {
        useHciStub()
        loadServerInfo()
        val activity = startApp()
        // no train runs from Bergdorf to Seepark without a change
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null),
            searchTime(), true).apply { setOption("directConnection", true, true) }
        showConnectionRequestResult(activity, params)

        assertEquals("no connection found", waitFor { ShadowToast.getTextOfLatestToast() })
        // with no connections to scroll, the overview offers no Earlier and Later
        val view = (activity.talnolorViewNavigation.getCurrentScreen(true) as ConnectionOverviewFragment).requireView()
        assertFalse(view.findViewById<View>(R.id.button_earlier).isShown || view.findViewById<View>(R.id.button_later).isShown)
    }
}
