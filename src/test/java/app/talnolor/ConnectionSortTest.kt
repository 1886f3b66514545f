package app.talnolor

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.spf.R
import de.talnolor.ui.view.ConnectionSortButtonsLayout
import de.talnolor.ui.view.ConnectionView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** With the overview's sort buttons on, a tap on a sort type lists the overview's connections in its order (ConnectionSortComparator). */
@RunWith(RobolectricTestRunner::class)
class ConnectionSortTest {

    @Test
    fun theChosenSortTypeOrdersTheOverview() {
        useHciStub()
        loadServerInfo()
        listOf(AppMainConfig.instance, MainConfig.instance).forEach {
            it.properties.properties.apply {
                setProperty("OVERVIEW_SHOW_SORT_BUTTONS", "true")
                setProperty("OVERVIEW_SORT_LAYOUT_MODE", "BUTTONS")
                setProperty("OVERVIEW_SORT_MAX_BUTTONS_COUNT", "4")
            }
        }
        val activity = startApp()
        val presenter = object : RequestPresenter(activity, activity.talnolorViewNavigation) {
            override fun setBusy(isBusy: Boolean) {}
        }
        presenter.showConnectionRequestResult(ConnectionRequestParams(Location("Universität", 1, null), Location("Seepark", 1, null),
            CalendarDate().apply { set(Calendar.YEAR, 2027); set(Calendar.MONTH, Calendar.MARCH); set(Calendar.DAY_OF_MONTH, 15) }.withTime(800), true), false)
        val list = waitFor {
            (activity.talnolorViewNavigation.getCurrentScreen(true) as? ConnectionOverviewFragment)?.view?.findViewById<RecyclerView>(R.id.list_connection)
                ?.apply { layOut() }?.takeIf { it.childCount > 0 }
        }
        // the server's first connections: a ride of 4 minutes, one of 16, another of 4 ...
        fun shown() = (0 until list.childCount).map { (list.getChildAt(it) as ConnectionView).connection!! }
        val byDeparture = shown()

        val buttons = findSortButtons(list.rootView)!!.apply { layOut() }
        (0 until buttons.childCount).map { buttons.getChildAt(it) as TextView }.first { it.text.toString() == "Duration" }.performClick()
        val byDuration = waitFor { list.layOut(); shown().takeIf { it != byDeparture } }
        assertEquals(byDuration.map { it.duration }.sorted(), byDuration.map { it.duration })
        assertNotEquals(byDeparture.map { it.duration }.sorted(), byDeparture.map { it.duration })
    }

    private fun findSortButtons(view: View): ConnectionSortButtonsLayout? = when (view) {
        is ConnectionSortButtonsLayout -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findSortButtons(view.getChildAt(it)) }
        else -> null
    }
}
