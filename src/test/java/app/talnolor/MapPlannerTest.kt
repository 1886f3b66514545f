package app.talnolor

import android.graphics.Rect
import android.view.View
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.data.Location
import de.talnolor.spf.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/**
 * With MAP_PLANNER the planner tab (nav action connection) opens the map planner with the history flyout; its plan-trip
 * button opens the destination search, the picked destination shows in the planner flyout's request header, and its
 * search shows the connection overview; a start picked from the header's start field shows there, also after Back.
 */
@RunWith(RobolectricTestRunner::class)
class MapPlannerTest {

    @Test
    fun theMapPlannerSearchesToThePickedDestination() {
        AppMainConfig.instance = useHciStub()
        AppMainConfig.instance.properties.properties.setProperty("MAP_PLANNER", "true")
        loadServerInfo()
        val activity = startApp()
        RequestHolders.connection.modify { it.start = Location("Bergdorf", 1, null); it.target = null }
        MainNavigationHandler(activity).performNavigation(activity, "connection")
        idle()
        val planner = activity.talnolorViewNavigation.getCurrentScreen(true) as MapPlannerFragment
        val history = waitFor(Duration.ofMillis(100)) { planner.flyout?.getActiveProvider() as? ConnectionHistoryFlyout }
        history.createView(planner.flyout!!).findViewById<View>(R.id.flyout_plan_trip).performClick()
        val search = waitFor(Duration.ofMillis(100)) { activity.talnolorViewNavigation.getCurrentScreen(true) as? LocationSearchFragment }
        search.handleLocationSelected(Location("Seepark", 1))
        idle()

        val header = waitFor(Duration.ofMillis(100)) { (planner.flyout?.getActiveProvider() as? PlannerFlyout)?.getContentView() }
        assertTrue(activity.talnolorViewNavigation.getCurrentScreen(true) === planner)
        // the whole header shows above the bottom bar, down to its search button
        waitFor(Duration.ofMillis(100)) { header.findViewById<View>(R.id.button_search).let { b -> Rect().let { b.getGlobalVisibleRect(it) && it.height() == b.height } } }
        assertTrue(texts(header).toString(), texts(header).containsAll(listOf("Bergdorf", "Seepark")))
        // a start picked from the flyout's start field shows in that field, also after a search and back
        header.findViewById<View>(R.id.input_start).performClick()
        waitFor(Duration.ofMillis(100)) { activity.talnolorViewNavigation.getCurrentScreen(true) as? LocationSearchFragment }.handleLocationSelected(Location("Westfeld", 1))
        waitFor(Duration.ofMillis(100)) { texts(header).containsAll(listOf("Westfeld", "Seepark")) }
        header.findViewById<View>(R.id.button_search).findViewById<View>(R.id.button_search_default).performClick()
        waitFor { activity.talnolorViewNavigation.getCurrentScreen(true) as? ConnectionOverviewFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor(Duration.ofMillis(100)) { activity.talnolorViewNavigation.getCurrentScreen(true) === planner && texts(header).containsAll(listOf("Westfeld", "Seepark")) }
    }
}
