package app.talnolor

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import de.talnolor.data.request.connection.groups.SelectionGroupConfiguration
import de.talnolor.spf.R
import de.talnolor.ui.view.ConnectionGroupItemView
import de.talnolor.ui.view.ConnectionView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * With the group mode on (CONNECTION_GROUP_MODE = TABBED_GROUPS), the overview of a search offers the stand-in's
 * connection groups (ServerInfo conGrpL) behind its toggle's expand button; picking a group lists that group's
 * connections (its own request's search).
 */
@RunWith(RobolectricTestRunner::class)
class ConnectionGroupOverviewTest {

    @Test
    fun overviewShowsTheGroupsAndAPickedGroupListsItsConnections() {
        AppMainConfig.instance = useHciStub().apply {
            properties.properties.setProperty("CONNECTION_GROUP_MODE", "TABBED_GROUPS")
            properties.properties.setProperty("OVERVIEW_SHOW_SELECTED_GROUP_NAME", "true")
        }
        loadServerInfo()
        val activity = startApp()
        showConnectionRequestResult(activity, ConnectionRequestParams(Location("Bergdorf", 1, null),
            Location("Seepark", 1, null), searchTime(), true))
        idle()
        val screen = activity.talnolorViewNavigation.getCurrentScreen(true) as ConnectionOverviewFragment
        val view = screen.requireView()
        val list = view.findViewById<RecyclerView>(R.id.list_connection)
        waitFor { list.apply { layOut() }.childCount > 0 }

        // the toggle holds the expand button only (one slot in all); it opens the list of both groups over the dark overlay
        val toggle = view.findViewById<RecyclerView>(R.id.connection_group_toggle_layout).apply { layOut(200) }
        val groupList = view.findViewById<RecyclerView>(R.id.connection_group_list_layout)
        val overlay = view.findViewById<View>(R.id.opts_blackbg)
        assertEquals(View.VISIBLE, toggle.visibility)
        assertFalse(groupList.isShown)
        toggle.getChildAt(0).performClick()
        idle()
        assertTrue(groupList.isShown && overlay.isShown)
        groupList.layOut(1000)
        val items = (0 until groupList.childCount).map { groupList.getChildAt(it) as ConnectionGroupItemView }
        assertEquals(listOf("All connections", "Fastest"), items.map { it.nameView.text.toString() })
        assertTrue(items[0].isSelected && !items[1].isSelected)

        // a tap on the overlay closes the list; picking the second group closes it too and lists that group's connections
        overlay.performClick()
        idle()
        assertFalse(groupList.isShown || overlay.isShown)
        toggle.layOut(200)
        toggle.getChildAt(0).performClick()
        idle()
        groupList.layOut(1000)
        groupList.getChildAt(1).performClick()
        idle()
        assertFalse(groupList.isShown)
        assertEquals("Fastest", view.findViewById<TextView>(R.id.text_selected_connection_group).text.toString())
        val model = ConnectionOverviewViewModel.provide(activity, screen, null)
        val request = waitFor { model.mainGroupMetrics.value?.takeIf { !it.loading }?.searchRequest }
        assertEquals(listOf("fast"), request.parts.keys.toList())
        list.layOut()
        val shown = (0 until list.childCount).map { (list.getChildAt(it) as ConnectionView).connection!! }
        assertTrue(shown.isNotEmpty())
        assertEquals(request.items.take(shown.size), shown)
        shown.forEach { assertEquals("Seepark", it.arrivalStop.location.name) }
    }

    /** A group without a connection (no travel time) describes itself without the travel time an earlier metrics set gave. */
    @Test
    fun aGroupWithoutTravelTimeIsDescribedWithoutTheEarlierOne() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val item = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_connection_group_list_item_view, null) as ConnectionGroupItemView
        item.setSelectionGroup(SelectionGroupConfiguration().apply { name = "Fastest" })
        item.setMetrics(ConnectionGroupMetrics(25, 1))
        assertNotEquals("Fastest, ", item.contentDescription.toString())
        item.setMetrics(ConnectionGroupMetrics(null, null))
        assertEquals("Fastest, ", item.contentDescription.toString())
    }
}
