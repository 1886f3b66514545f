package app.talnolor

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import de.talnolor.spf.R
import de.talnolor.ui.view.ConnectionView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import de.talnolor.main.TalnolorApp
import java.util.Calendar

/** A finished request opens the connection overview (RequestPresenter), which lists the stand-in server's connections; later and earlier add the next ones. */
@RunWith(RobolectricTestRunner::class)

class ConnectionOverviewScreenTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun requestResultListsTheServersConnectionsInTimeOrder() {
        HciStub.configure(context)
        AppMainConfig(context, ConfigProperties(context)).properties.properties.setProperty("BASE_QUERY", HciStub.url)
        AppContextProvider.setAppContext(context)
        ConfigStore.connectionGroups = null
        assertTrue(runBlocking { ServerInfoRequester.request(context, ServerInfoRequestParams()) }.isSuccess)
        // the startup's permission check waits for the user's answer
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(TalnolorApp::class.java).setup().get() as MainActivity
        shadowOf(Looper.getMainLooper()).idle()
        val presenter = object : RequestPresenter(activity, activity.talnolorViewNavigation) {
            override fun setBusy(isBusy: Boolean) {}
        }
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null),
            CalendarDate().apply { set(Calendar.YEAR, 2027); set(Calendar.MONTH, Calendar.MARCH); set(Calendar.DAY_OF_MONTH, 15) }.withTime(800), true)
        presenter.showConnectionRequestResult(params, false)
        shadowOf(Looper.getMainLooper()).idle()

        val end = System.currentTimeMillis() + 30_000
        var list: RecyclerView? = null
        while ((list?.childCount ?: 0) == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            list = (activity.talnolorViewNavigation.getCurrentScreen(true) as? ConnectionOverviewFragment)?.view?.findViewById(R.id.list_connection)
            list?.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
            list?.layout(0, 0, 1080, 5000)
        }

        val shown = (0 until list!!.childCount).map { (list.getChildAt(it) as ConnectionView).connection!! }
        assertTrue(shown.isNotEmpty())
        shown.forEach { assertEquals("Seepark", it.arrivalStop.location.name) }
        val departures = shown.map { it.departureStop.departureTime }
        assertEquals(departures.sorted(), departures)

        // later, then earlier: the server's next connections (by its scroll contexts) are added after and before them
        val screen = activity.talnolorViewNavigation.getCurrentScreen(true) as ConnectionOverviewFragment
        for ((button, after) in listOf(R.id.button_later to true, R.id.button_earlier to false)) {
            val before = (0 until list.childCount).map { (list.getChildAt(it) as ConnectionView).connection!!.departureStop.departureTime }
            screen.requireView().findViewById<View>(button).performClick()
            val until = System.currentTimeMillis() + 30_000
            while (list.adapter!!.itemCount == before.size && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 20000)
            val now = (0 until list.childCount).map { (list.getChildAt(it) as ConnectionView).connection!!.departureStop.departureTime }
            assertTrue(now.toString(), now.size > before.size && now == now.sorted())
            assertEquals(before, if (after) now.take(before.size) else now.takeLast(before.size))
        }
    }
}
