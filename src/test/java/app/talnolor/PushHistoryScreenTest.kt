package app.talnolor

import android.Manifest
import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.PushEvent
import de.talnolor.data.RegionPushAbo
import de.talnolor.main.TalnolorApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The push history lists a stored subscription's message; a tap opens the subscription's messages. */
@RunWith(RobolectricTestRunner::class)
class PushHistoryScreenTest {

    private fun rows(list: RecyclerView): List<TextView> {
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun storedMessageIsListedAndOpensItsSubscription() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(TalnolorApp::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val abo = RegionPushAbo(7).apply { regionName = "Lindenau" }
        runBlocking {
            ConnectionFilter.instance.repository.storeAbo(abo)
            ConnectionFilter.instance.repository.insertPushEvents(listOf(PushEvent(abo.id, CalendarDate(), "Line 7 diverted")))
        }
        val history = PushHistoryFragment()
        FragmentUtils.getNavigator(activity.talnolorViewNavigation.getCurrentScreen(true) as Fragment).push(history, 7)
        shadowOf(Looper.getMainLooper()).idle()
        waitFor { rows(history.list).isNotEmpty() }
        assertEquals(listOf("Line 7 diverted"), rows(history.list).map { it.text.toString() })

        rows(history.list).single().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val messages = activity.talnolorViewNavigation.getCurrentScreen(true) as PushMessageListFragment
        val list = messages.contentView.findViewById<RecyclerView>(de.talnolor.android.R.id.list_push_messages)
        waitFor { list.adapter!!.itemCount > 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        assertEquals("Line 7 diverted", list.getChildAt(0).findViewById<TextView>(android.R.id.text1).text.toString())
    }
}
