/*
 * Drives the push history screen in the running app. One abo and one event are stored through the
 * shared PushStore repository, and the history fragment is pushed on the current screen's
 * navigator. Its single row is then tapped to open the abo's message list. Each list is laid out
 * and polled, since rows appear only after the data arrives.
 */
package app.talnolor

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.data.PushEvent
import de.talnolor.data.RegionPushAbo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The push history lists a stored subscription's message; a tap opens the subscription's messages. */
@RunWith(RobolectricTestRunner::class)
class PushHistoryScreenTest {

    /**
     * Lays the list out again before reading its children, so rows bound since the last pass are
     * counted.
     */
    private fun rows(list: RecyclerView): List<TextView> {
        list.layOut(2000)
        return (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }

    @Test
    fun storedMessageIsListedAndOpensItsSubscription() {
        val activity = startApp()
        val abo = RegionPushAbo(7).apply { regionName = "Lindenau" }
        runBlocking {
            PushStore.instance.repository.storeAbo(abo)
            PushStore.instance.repository.insertPushEvents(listOf(PushEvent(abo.id, CalendarDate(), "Line 7 diverted")))
        }
        val history = PushHistoryFragment()
        FragmentUtils.getNavigator(activity.talnolorViewNavigation.getCurrentScreen(true) as Fragment).push(history, 7)
        idle()
        waitFor { rows(history.list).isNotEmpty() }
        assertEquals(listOf("Line 7 diverted"), rows(history.list).map { it.text.toString() })

        // single() also checks that the one stored event gave exactly one row.
        rows(history.list).single().performClick()
        idle()
        val messages = activity.talnolorViewNavigation.getCurrentScreen(true) as PushMessageListFragment
        val list = messages.contentView.findViewById<RecyclerView>(de.talnolor.android.R.id.list_push_messages)
        // The message list fills asynchronously, so the test waits for the adapter to report an
        // item before it lays out the list and reads the first row.
        waitFor { list.adapter!!.itemCount > 0 }
        list.layOut(2000)
        assertEquals("Line 7 diverted", list.getChildAt(0).findViewById<TextView>(android.R.id.text1).text.toString())
    }
}
