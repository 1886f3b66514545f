package app.talnolor

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.spf.R
import de.talnolor.data.request.connection.groups.ConnectionSortMode
import de.talnolor.ui.view.ConnectionSortButtonsLayout
import de.talnolor.ui.view.ConnectionSortDropdownLayout
import de.talnolor.ui.view.ConnectionView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** With the overview's sort buttons or drop-down on, the chosen sort type lists the overview's connections in its order (ConnectionSortComparator). */
@RunWith(RobolectricTestRunner::class)
class ConnectionSortTest {

    @Test
    fun theChosenSortTypeOrdersTheOverview() {
        val list = overview("BUTTONS", "Universität", "Seepark")
        // the server's first connections: a ride of 4 minutes, one of 16, another of 4 ...
        val byDeparture = shown(list)

        val buttons = find(list.rootView, ConnectionSortButtonsLayout::class.java)!!.apply { layOut() }
        (0 until buttons.childCount).map { buttons.getChildAt(it) as TextView }.first { it.text.toString() == "Duration" }.performClick()
        val byDuration = waitFor { list.layOut(); shown(list).takeIf { it != byDeparture } }
        assertEquals(byDuration.map { it.duration }.sorted(), byDuration.map { it.duration })
        assertNotEquals(byDeparture.map { it.duration }.sorted(), byDeparture.map { it.duration })
    }

    /** The drop-down starts on the search's time order, and its "Changes" (the server's scoring CF) orders by changes. */
    @Test
    fun theDropDownSortsByChanges() {
        // from 8:12 a ride with a change, then two direct ones, again with a change ...
        val list = overview("MENU", "Westfeld", "Lindenau Marktplatz")
        val byDeparture = shown(list)
        val spinner = find(list.rootView, ConnectionSortDropdownLayout::class.java)!!.sortSpinner
        assertEquals("Departure", (spinner.selectedItem as ConnectionSortMode).name)

        spinner.setSelection((0 until spinner.count).first { (spinner.getItemAtPosition(it) as ConnectionSortMode).name == "Changes" })
        val byChanges = waitFor { list.rootView.layOut(); list.layOut(); shown(list).takeIf { it != byDeparture } }
        assertEquals(byChanges.map { it.changeCount }.sorted(), byChanges.map { it.changeCount })
        assertNotEquals(byDeparture.map { it.changeCount }.sorted(), byDeparture.map { it.changeCount })
    }

    /** The overview of a search from [start] to [target] with the sort controls of [layoutMode] on: its list, once it shows connections. */
    private fun overview(layoutMode: String, start: String, target: String): RecyclerView {
        useHciStub()
        loadServerInfo()
        listOf(AppMainConfig.instance, MainConfig.instance).forEach {
            it.properties.properties.apply {
                setProperty("OVERVIEW_SHOW_SORT_BUTTONS", "true")
                setProperty("OVERVIEW_SORT_LAYOUT_MODE", layoutMode)
                setProperty("OVERVIEW_SORT_MAX_BUTTONS_COUNT", "4")
            }
        }
        val activity = startApp()
        showConnectionRequestResult(activity, ConnectionRequestParams(Location(start, 1, null), Location(target, 1, null),
            CalendarDate().apply { set(Calendar.YEAR, 2027); set(Calendar.MONTH, Calendar.MARCH); set(Calendar.DAY_OF_MONTH, 15) }.withTime(800), true))
        return waitFor {
            (activity.talnolorViewNavigation.getCurrentScreen(true) as? ConnectionOverviewFragment)?.view?.findViewById<RecyclerView>(R.id.list_connection)
                ?.apply { layOut() }?.takeIf { it.childCount > 0 }
        }
    }

    private fun shown(list: RecyclerView) = (0 until list.childCount).map { (list.getChildAt(it) as ConnectionView).connection!! }

    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }
}
