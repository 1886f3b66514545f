package app.talnolor

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.CalendarContract
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.data.Stop
import de.talnolor.map.screen.MapScreen
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ConnectionView
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.ExpandView
import de.talnolor.ui.view.QuickActionButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** A connection of the overview opens its details, which list its sections between their first and last stops; its calendar export asks for the event, its share hands the server's text to the mail app, a refresh reloads it, its alternatives are searched from its journey. */
@RunWith(RobolectricTestRunner::class)
class ConnectionDetailsScreenTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun aConnectionOpensItsDetailsWithItsSections() {
        useHciStub()
        loadServerInfo()
        val activity = startApp()
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null),
            searchTime(), true)
        showConnectionRequestResult(activity, params)
        val navigation = activity.talnolorViewNavigation
        var list: RecyclerView? = null
        waitFor {
            list = (navigation.getCurrentScreen(true) as? ConnectionOverviewFragment)?.view?.findViewById(R.id.list_connection)
            list?.layOut()
            (list?.childCount ?: 0) > 0
        }
        val row = list!!.getChildAt(0) as ConnectionView
        val connection = row.connection!!
        row.performClick()

        var details: CustomListView? = null
        waitFor {
            details = (navigation.getCurrentScreen(true) as? ConnectionDetailsScreen)?.view?.findViewById(R.id.list_connection)
            details?.layOut()
            (details?.childCount ?: 0) > 0
        }
        val rows = (0 until details!!.childCount).map { details!!.getChildAt(it) }
        // one block per section, in the connection's order, from its first stop to its last
        val sections = rows.filterIsInstance<ExpandView>().map { it.tag }
        assertEquals((0 until connection.sectionCount).map { connection.getSection(it) }, sections)
        val stops = rows.mapNotNull { it.tag as? Stop }
        assertEquals("Bergdorf", stops.first().location.name)
        assertEquals("Seepark", stops.last().location.name)

        // export to the calendar: the calendar app is asked to insert the connection's event, from its departure on
        val screen = navigation.getCurrentScreen(true) as ConnectionDetailsScreen
        // the quick actions keep their buttons' width (squeezed into one row, their texts broke letter by letter)
        assertTrue(waitFor(Duration.ofMillis(100)) { screen.view!!.findViewById<QuickActionButton>(R.id.button_calendar).button.takeIf { !it.isLayoutRequested } }.let { it.width >= it.minWidth })
        screen.view!!.findViewById<View>(R.id.button_calendar).performClick()
        val insert = shadowOf(activity).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI, "Bergdorf"),
            listOf(insert.action, insert.data, insert.getStringExtra(CalendarContract.Events.EVENT_LOCATION)))
        assertEquals(connection.date.withTime(connection.departureStop.departureTime).millis,
            insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))

        // share by e-mail: the mail app is handed the server's text of the connection (ShareTrip)
        val network = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        screen.view!!.findViewById<View>(R.id.button_export).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        val mail = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(listOf(Intent.ACTION_SENDTO, "mailto:"), listOf(mail.action, mail.dataString))
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.startsWith("Connection Bergdorf - Seepark on 15.03.2027"))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Seepark"))

        // a refresh loads the connection again by its reconstruction key and shows the new one
        screen.refreshConnection()
        waitFor { screen.selectedConnection !== connection }
        assertEquals(connection.reconstructionKey, screen.selectedConnection!!.reconstructionKey)

        // its alternatives: the overview lists the onward connections the server finds from the connection's journey
        screen.view!!.findViewById<View>(R.id.button_show_alternatives).performClick()
        var alternatives: RecyclerView? = null
        waitFor {
            alternatives = (navigation.getCurrentScreen(true) as? ConnectionOverviewFragment)?.view?.findViewById(R.id.list_connection)
            alternatives?.layOut()
            (alternatives?.childCount ?: 0) > 0
        }
        // the server's one onward connection (its trip search for the same stations lists more)
        assertEquals(1, alternatives!!.childCount)
        assertEquals("Seepark", (alternatives!!.getChildAt(0) as ConnectionView).connection!!.arrivalStop.location.name)
    }

    @Test
    fun aWalkTappedBeforeTheMapWasShownOpensItsMap() {
        useHciStub()
        loadServerInfo()
        val activity = startApp()
        // from an address: the connection starts with a walk to the station
        showConnectionRequestResult(activity, ConnectionRequestParams(Location("Bergdorf, Am Hang 7", 2, GeoPoint(50.9512, 9.6921)),
            Location("Seepark", 1, null), searchTime(), true))
        val navigation = activity.talnolorViewNavigation
        val list = waitFor {
            (navigation.getCurrentScreen(true) as? ConnectionOverviewFragment)?.view?.findViewById<RecyclerView>(R.id.list_connection)
                ?.apply { layOut() }?.takeIf { it.childCount > 0 }
        }
        list.getChildAt(0).performClick()
        val details = waitFor {
            (navigation.getCurrentScreen(true) as? ConnectionDetailsScreen)?.view?.findViewById<CustomListView>(R.id.list_connection)
                ?.apply { layOut() }?.takeIf { it.childCount > 0 }
        }
        val screen = navigation.getCurrentScreen(true) as ConnectionDetailsScreen
        // the walk is listed: its block comes first, below the address it starts from
        val rows = (0 until details.childCount).map { details.getChildAt(it) }
        assertEquals(screen.selectedConnection!!.getSection(0), rows.filterIsInstance<ExpandView>().first().tag)
        assertEquals("Bergdorf, Am Hang 7", rows.firstNotNullOf { it.tag as? Stop }.location.name)
        assertTrue(texts(rows.filterIsInstance<ExpandView>().first()).first().startsWith("Walk"))
        val walk = View(activity).apply { tag = screen.selectedConnection!!.getSection(0) }
        assertTrue(walk.tag !is ExtendedJourney)
        // the map was never shown on this screen: the walk opens a map of its own
        screen.ConnectionItemClickListener().onItemClick(0, walk, details)
        waitFor { navigation.getCurrentScreen(true) as? MapScreen }
    }
}
