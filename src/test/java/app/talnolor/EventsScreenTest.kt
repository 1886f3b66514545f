package app.talnolor

import android.app.Application
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.RadioButton
import androidx.test.core.app.ApplicationProvider
import de.talnolor.android.events.R
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.app.menu.navigationactions.Events
import de.talnolor.main.TalnolorApp
import de.talnolor.ui.events.EventFilterBar
import de.talnolor.ui.events.EventView
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.ui.view.CustomListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The events stack (tag events, the drawer's entry) opens the events list; a day picked on its date button lists the stand-in's events of that day, a category of the filter narrows them; a row opens its event's details, whose trip search opens the planner to the event. */
@RunWith(RobolectricTestRunner::class)
class EventsScreenTest {

    @Test
    fun eventsActionListsTheEventsOfThePickedDay() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        useHciStub()
        val network = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val intent = Intent(context, TalnolorApp::class.java).setAction(MainNavigationHandler.ACTION_SHOW_STACK)
            .putExtra(MainNavigationHandler.EXTRA_STACK, Events.tag)
        val activity = startApp(intent, camera = false)
        val screen = activity.talnolorViewNavigation.getCurrentScreen() as EventsListFragment
        screen.requireView().findViewById<Button>(R.id.button_date).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(2027, 2, 15)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val list = screen.requireView().findViewById<CustomListView>(R.id.list_events)
        val names = { (0 until list.childCount).mapNotNull { (list.getChildAt(it) as? EventView)?.nameText?.text?.toString() } }
        waitFor { names().size == 3 }
        assertEquals(listOf("Spring concert", "Town football cup", "Farmers market"), names())

        // the category filter: the server's event groups as radio buttons, a group narrows the list
        screen.requireView().findViewById<Button>(R.id.button_event_filter).performClick()
        val bar = screen.requireView().findViewById<EventFilterBar>(R.id.view_event_filter)
        waitFor { bar.categoryGroup != null }
        (0 until bar.categoryGroup.childCount).map { bar.categoryGroup.getChildAt(it) }
            .first { it is RadioButton && it.text == "Music" }.performClick()
        idle()
        assertEquals(listOf("Spring concert"), names())
        bar.categoryGroup.findViewById<RadioButton>(R.id.radio_all_events).performClick()
        idle()
        assertEquals(3, list.childCount)

        list.getChildAt(1).performClick()
        idle()
        val details = activity.talnolorViewNavigation.getCurrentScreen() as EventDetailsFragment
        assertEquals("Town football cup", details.event.name)
        assertEquals(details.event.detailsUrl(), shadowOf(details.requireView().findViewById<WebView>(R.id.container)).lastLoadedUrl)

        assertEquals(listOf("To here", "Show map"), listOf(R.id.button_search, R.id.detail_map_button).map { details.requireView().findViewById<Button>(it).text.toString() })
        // its trip search opens the planner for an arrival at the event's place by its start
        details.requireView().findViewById<View>(R.id.button_search).performClick()
        idle()
        assertTrue(activity.talnolorViewNavigation.getCurrentScreen(true) is ConnectionRequestScreen)
        val request = RequestHolders.connection.requestParams
        assertEquals(listOf(details.event.location.name, false), listOf(request.targetLocation?.name, request.isDeparture))
        // the request holder outlives the test; its posted value must be delivered before the looper is reset
        RequestHolders.connection.update(ConnectionRequestParams(null, null, null))
        idle()
    }
}
