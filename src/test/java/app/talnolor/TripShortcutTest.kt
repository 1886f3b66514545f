package app.talnolor

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import de.talnolor.main.TalnolorApp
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
import java.util.Calendar

/** The trip shortcut that the overview pins (ShortcutHelper) starts the app on the overview of its trip. */
@RunWith(RobolectricTestRunner::class)
class TripShortcutTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun shortcutOpensTheOverviewOfItsTrip() {
        HciStub.configure(context)
        AppMainConfig(context, ConfigProperties(context)).properties.properties.setProperty("BASE_QUERY", HciStub.url)
        AppContextProvider.setAppContext(context)
        ConfigStore.connectionGroups = null
        assertTrue(runBlocking { ServerInfoRequester.request(context, ServerInfoRequestParams()) }.isSuccess)
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA)
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null),
            CalendarDate().apply { set(Calendar.YEAR, 2027); set(Calendar.MONTH, Calendar.MARCH); set(Calendar.DAY_OF_MONTH, 15) }.withTime(800), true)
        val shortcut = ShortcutHelper().createShortcut(context, params)
        assertEquals("Seepark", shortcut.shortLabel)

        val activity = Robolectric.buildActivity(TalnolorApp::class.java, shortcut.intent).setup().get() as MainActivity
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
        shown.forEach {
            assertEquals("Bergdorf", it.departureStop.location.name)
            assertEquals("Seepark", it.arrivalStop.location.name)
        }
    }
}
