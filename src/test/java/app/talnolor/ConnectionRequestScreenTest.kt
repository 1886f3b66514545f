/*
 * Drives the connection request screen in Robolectric, mostly through the real views: it clicks
 * the search button, the switch button, the date-time dialog, the history rows and the menu
 * actions. Each test goes through openRequestScreen, which sets up the stub and the server info,
 * starts the app, runs the navigation action "connection" and idles. Start and target are then set
 * through the screen's presenter. Search results are read from the overview's list, whose rows are
 * ConnectionView items that each carry a Connection. Some tests change state that other tests also
 * use: the AppMainConfig properties, the history repository and the RequestHolders.connection
 * holder, which the time test puts back at its end.
 */
package app.talnolor

import android.app.Application
import android.content.pm.PackageInfo
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.reviews.view.SmartReviewView
import de.talnolor.spf.R
import de.talnolor.ui.history.view.ConnectionRequestHistoryItemView
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.ui.view.ConnectionView
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.StringUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The nav action `connection` opens the request screen; start, target and search open the overview. */
@RunWith(RobolectricTestRunner::class)
class ConnectionRequestScreenTest {

    /**
     * The stub and the server info are set before the app starts. The navigation to "connection"
     * is idled, so the request screen is the current screen when this returns.
     */
    private fun openRequestScreen(): MainActivity {
        useHciStub()
        loadServerInfo()
        val activity = startApp()
        MainNavigationHandler(activity).performNavigation(activity, "connection")
        idle()
        return activity
    }

    /** The request screen with its start Bergdorf and its target [target] (none for null). */
    private fun requestFromBergdorfTo(target: String?): Pair<MainActivity, ConnectionRequestScreen> {
        val activity = openRequestScreen()
        // The cast throws if the navigation did not land on the request screen, so the test fails
        // right there.
        val screen = activity.talnolorViewNavigation.getCurrentScreen(true) as ConnectionRequestScreen
        // The second argument picks the field: 100 fills the start and 200 the target. The switch
        // test bears this out: Bergdorf set with 100 and Seepark with 200 read back as start
        // Bergdorf and target Seepark, and swap after the click.
        screen.presenter.onLocationSelected(Location("Bergdorf", 1, null), 100)
        // A null target passes a null location, which leaves the target empty for the
        // incomplete-input test.
        screen.presenter.onLocationSelected(target?.let { Location(it, 1, null) }, 200)
        idle()
        return activity to screen
    }

    /** The connections that the overview shows once the search is done. */
    private fun overviewConnections(activity: MainActivity): List<Connection> {
        // The block gives null while the overview is not the current screen or its list has no
        // rows yet. It lays the list out first so that child views exist, and returns the list
        // only once there is at least one row.
        val list = waitFor {
            (activity.talnolorViewNavigation.getCurrentScreen(true) as? ConnectionOverviewFragment)?.view?.findViewById<RecyclerView>(R.id.list_connection)
                ?.apply { layOut() }?.takeIf { it.childCount > 0 }
        }
        // Only the laid-out children are read, so the result is the rows on screen, not the whole
        // adapter. The !! demands that every row holds a connection.
        return (0 until list.childCount).map { (list.getChildAt(it) as ConnectionView).connection!! }
    }

    @Test
    fun searchFromTheRequestScreenListsTheConnections() {
        val (activity, screen) = requestFromBergdorfTo("Seepark")
        // The search button is a container, so the click goes to the default button inside it.
        screen.view!!.findViewById<View>(R.id.button_search).findViewById<View>(R.id.button_search_default).performClick()

        val shown = overviewConnections(activity)
        assertTrue(shown.isNotEmpty())
        // Every row shown must arrive at the chosen target, not just one of them.
        shown.forEach { assertEquals("Seepark", it.arrivalStop.location.name) }
    }

    /** A start that reads "Current position" is where the device is at each search: Back after the fix moved, the trips start there. */
    @Test
    fun theCurrentPositionIsLocatedAgainAtEachSearch() {
        // The shadow of LocationManager lets the test set the last known GPS fix that the app
        // reads.
        val gps = shadowOf(ApplicationProvider.getApplicationContext<Application>().getSystemService(LocationManager::class.java))
        // Each fix is stamped with the current time and an accuracy of 20.
        fun fix(lat: Double, lon: Double) = gps.setLastKnownLocation(LocationManager.GPS_PROVIDER,
            android.location.Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lon; accuracy = 20f; time = System.currentTimeMillis() })
        fix(50.8950, 9.5500) // at Westfeld
        val activity = openRequestScreen()
        val screen = activity.talnolorViewNavigation.getCurrentScreen(true) as ConnectionRequestScreen
        // The start is a current-position location, not a fixed stop, so it is located again at
        // each search.
        screen.presenter.onLocationSelected(LocationUtils.createCurrentPosition(activity), 100)
        screen.presenter.onLocationSelected(Location("Seepark", 1, null), 200)
        idle()
        screen.view!!.findViewById<View>(R.id.button_search).findViewById<View>(R.id.button_search_default).performClick()
        // The boarding stop is the departure stop of the first journey section, which skips any
        // walk before it. first() throws for a connection without a journey section.
        fun boarding(c: Connection) = (0 until c.sectionCount).map { c.getSection(it) }.filterIsInstance<ConnectionSectionJourney>().first().departureStop.location.name
        // The set must be exactly {Westfeld}: every shown connection boards there.
        assertEquals(setOf("Westfeld"), overviewConnections(activity).map { boarding(it) }.toSet())

        // The device moves before Back, so the next search must find the new position rather than
        // the one used before.
        fix(50.8960, 9.6180) // at Lindenau Rathaus
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        val back = activity.talnolorViewNavigation.getCurrentScreen(true) as ConnectionRequestScreen
        // This waits until the start field shows text. That text must still read "Current
        // position", not a stop name resolved from the earlier fix.
        assertEquals("Current position", waitFor { back.view?.findViewById<TextView>(R.id.input_start)?.text?.toString()?.takeIf { it.isNotEmpty() } })
        back.view!!.findViewById<View>(R.id.button_search).findViewById<View>(R.id.button_search_default).performClick()
        // Now every connection boards at the new place, so the earlier position was not reused.
        assertEquals(setOf("Lindenau Rathaus"), overviewConnections(activity).map { boarding(it) }.toSet())
    }

    /** The refused search ends: past the busy state's delay (300 ms) the target field and Search still take input. */
    @Test
    fun aSearchWithoutTargetShowsTheIncompleteInputMessage() {
        // The target is left empty.
        val (activity, screen) = requestFromBergdorfTo(null)
        screen.view!!.findViewById<View>(R.id.button_search).findViewById<View>(R.id.button_search_default).performClick()
        // The latest toast's text is null until a toast shows, so this waits for it and then
        // compares it with the string resource.
        assertEquals(activity.getString(R.string.haf_incomplete_input), waitFor { ShadowToast.getTextOfLatestToast() })
        // The refused search stays on the request screen; it does not go on to the overview.
        assertTrue(activity.talnolorViewNavigation.getCurrentScreen(true) is ConnectionRequestScreen)
        // This moves the main looper's clock one second ahead and runs the tasks that were delayed
        // until then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Both the target field and the search button must be enabled again.
        assertEquals(listOf(true, true), listOf(R.id.input_target, R.id.button_search).map { screen.requireView().findViewById<View>(it).isEnabled })
    }

    @Test
    fun theTimePickedOnTheDateTimeButtonIsTheRequestsTime() {
        val activity = openRequestScreen()
        val button = activity.talnolorViewNavigation.getCurrentScreen(true)!!.requireView().findViewById<TextView>(R.id.button_datetime)
        button.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The picker is set to 7:15 before the dialog is confirmed.
        dialog.findViewById<TimePicker>(R.id.picker_time)!!.apply { hour = 7; minute = 15 }
        // Choosing arrival should turn isDeparture off.
        dialog.findViewById<RadioButton>(R.id.radio_arrival)!!.performClick()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val params = RequestHolders.connection.requestParams
        // In java.util.Calendar, fields 11 and 12 are HOUR_OF_DAY and MINUTE, so the list must
        // read 7, 15 and arrival.
        assertEquals(listOf(7, 15, false), listOf(params.requestTime!!.get(11), params.requestTime!!.get(12), params.isDeparture))
        // The button's text is the failure message. It must begin with "Arr." and hold the time as
        // StringUtils formats it.
        assertTrue(button.text.toString(), button.text.startsWith("Arr.") && button.text.contains(StringUtils.getNiceTime(activity, params.requestTime)))
        // The request holder outlives the test: back to departures from now.
        RequestHolders.connection.modify { it.setRequestTime(null, false); it.isDeparture = true }
    }

    @Test
    fun aPastRequestOfTheHistoryTabIsSearchedAgain() {
        // These properties are set before the screen opens, and the test then expects a history
        // list of connection requests on it.
        AppMainConfig.instance.properties.properties.apply {
            setProperty("REQUEST_WITH_FAVORITES", "true")
            setProperty("CONN_REQUEST_HISTORY_TABS", "CONNECTION")
        }
        // A past request from Seepark to Bergdorf is stored before opening, so it can appear as a
        // row.
        History.getRequestParamsHistoryRepository().addItems(listOf(ConnectionRequestParams(Location("Seepark", 1, null), Location("Bergdorf", 1, null), CalendarDate())))
        val activity = openRequestScreen()
        val screen = activity.talnolorViewNavigation.getCurrentScreen(true) as ConnectionRequestScreen
        // The root is laid out so that the history recycler creates its rows.
        screen.requireView().layOut()
        idle()
        val rows = screen.requireView().findViewById<RecyclerView>(R.id.history_recycler_view)
        // Other row types are skipped. single() fails if no row targets Bergdorf, or more than one
        // does.
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }.filterIsInstance<ConnectionRequestHistoryItemView>()
            .single { it.historyItem.data.targetLocation?.name == "Bergdorf" }
        // Tapping the row searches that request again.
        row.performClick()

        val shown = overviewConnections(activity)
        assertTrue(shown.isNotEmpty())
        // Every shown connection must arrive at the past request's target.
        shown.forEach { assertEquals("Bergdorf", it.arrivalStop.location.name) }
    }

    /** The menu's clear input (DispatchRunnable3 21) empties start and target of the request. */
    @Test
    fun clearInputEmptiesTheRequest() {
        val (_, screen) = requestFromBergdorfTo("Seepark")
        // The target is set before clearing, so a null afterwards shows that the clear emptied it.
        assertEquals("Seepark", screen.presenter.requestHolder.requestParams.targetLocation?.name)
        // The !! demands that the screen has a clear-input action.
        screen.clearInputAction!!.perform()
        idle()
        assertEquals(null, screen.presenter.requestHolder.requestParams.start)
        assertEquals(null, screen.presenter.requestHolder.requestParams.targetLocation)
    }

    /** With RESET_INPUT_COMPLETE off, the menu's clear input still empties start and target (it keeps only the time). */
    @Test
    fun clearInputWithoutCompleteResetEmptiesStartAndTarget() {
        // The flag is set on the shared config before the screen opens.
        AppMainConfig.instance.properties.properties.setProperty("RESET_INPUT_COMPLETE", "false")
        val (_, screen) = requestFromBergdorfTo("Seepark")
        screen.clearInputAction!!.perform()
        idle()
        assertEquals(null, screen.presenter.requestHolder.requestParams.start)
        assertEquals(null, screen.presenter.requestHolder.requestParams.targetLocation)
    }

    /** The header's switch button (CategoryClickListener 26) swaps start and target. */
    @Test
    fun theSwitchButtonSwapsStartAndTarget() {
        val (_, screen) = requestFromBergdorfTo("Seepark")
        // The click goes to the header's switch button.
        screen.requireView().findViewById<View>(R.id.button_switch_direction).performClick()
        idle()
        assertEquals("Seepark", screen.presenter.requestHolder.requestParams.start?.name)
        assertEquals("Bergdorf", screen.presenter.requestHolder.requestParams.targetLocation?.name)
    }

    /**
     * The menu's options (DispatchRunnable4 22) open the options screen; an option ticked there comes
     * back to the request (ForwardingCallback 1).
     */
    @Test
    fun anOptionTickedInTheOptionsMenuChangesTheRequest() {
        val activity = openRequestScreen()
        val screen = activity.talnolorViewNavigation.getCurrentScreen(true) as ConnectionRequestScreen
        // Only the target is set, with 200; the start stays empty.
        screen.presenter.onLocationSelected(Location("Seepark", 1, null), 200)
        idle()
        // The direct-connection option starts off.
        assertEquals(false, screen.presenter.requestHolder.requestParams.getBoolean("directConnection"))
        screen.optionsAction!!.perform()
        idle()
        val options = activity.talnolorViewNavigation.getCurrentScreen(true) as ConnectionOptionsScreen
        // The first checkbox found on the options screen is ticked.
        findCheckBox(options.requireView() as ViewGroup).performClick()
        idle()
        // the result waits for the request screen to be started again
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // After Back, the option is on in the request, and the target set before is kept.
        assertEquals(true, screen.presenter.requestHolder.requestParams.getBoolean("directConnection"))
        assertEquals("Seepark", screen.presenter.requestHolder.requestParams.targetLocation?.name)
    }

    /** The smart review card shows while the review's condition holds (the store app there, a start logged) and hides once closed. */
    @Test
    fun theSmartReviewCardHidesOnceClosed() {
        // A package with the store's name is installed, so the card's condition can hold.
        shadowOf(ApplicationProvider.getApplicationContext<Application>().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.android.vending" })
        val activity = openRequestScreen()
        val card = activity.findViewById<SmartReviewView>(R.id.view_smartreview)
        assertEquals(View.VISIBLE, card.visibility)
        // Closing the card hides it right away, with no idle in between.
        card.closeButton.performClick()
        assertEquals(View.GONE, card.visibility)
    }

    /**
     * Searches depth first and returns the first checkbox in child order.
     */
    private fun findCheckBox(group: ViewGroup): CheckBox {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is CheckBox) return child
            // runCatching catches the AssertionError from a subtree without a checkbox, so the
            // loop goes on to the next sibling. The return inside the inline lambda returns from
            // findCheckBox itself.
            if (child is ViewGroup) runCatching { return findCheckBox(child) }
        }
        // Inside a nested call this error is caught by the caller's runCatching, so it only
        // reaches the test when the whole tree has no checkbox.
        throw AssertionError("no checkbox")
    }
}
