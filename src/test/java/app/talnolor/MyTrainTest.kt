/*
 * Drives the app through the train search to the my-train screen and checks its stop list and a
 * stop's menu. The stub server is set before the activity is built; a line typed into the train
 * search opens the first journey found, whose details button makes it my train. The stop list is
 * then laid out by hand to read its rows, and the second stop's menu leads to that stop's
 * departures board. The taken journey is held in shared state that outlives the activity, so it is
 * cleared after each test.
 */
package app.talnolor

import android.app.Application
import android.widget.ListView
import android.widget.TextView
import android.view.MenuItem
import android.view.View
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.main.TalnolorApp
import de.talnolor.spf.R
import de.talnolor.ui.view.OnlineOfflineSearchButton
import de.talnolor.ui.view.StopLineView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A journey of the train search taken as my train: the my-train stack's MyTrainFragment lists its
 * stops from the stand-in's JourneyDetails, and a stop's fetchers entry opens that stop's departures
 * with the journey at the board's head.
 */
@RunWith(RobolectricTestRunner::class)
class MyTrainTest {

    @After
    fun noMyTrain() {
        // Without this the next test would start with a my train still set.
        TripPlannerState.instance.liveState.value = null
    }

    @Test
    fun myTrainListsTheJourneysStops() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        grantPermissions(camera = false)
        useHciStub()
        val controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        val activity = controller.get()
        val navigation = activity.talnolorViewNavigation
        idle()
        MainNavigationHandler(activity).performNavigation(activity, "trainsearch")
        idle()
        // The navigation may start an intent instead of switching screens in place; handing it
        // back through newIntent lets the activity show the stack.
        shadowOf(activity).nextStartedActivity?.let { controller.newIntent(it) }
        idle()
        val request = navigation.getCurrentScreen(true) as TrainSearchRequestFragment
        request.requireView().findViewById<TextView>(R.id.trainsearch_input_start).text = "RE 5"
        request.requireView().findViewById<OnlineOfflineSearchButton>(R.id.trainsearch_button_search).onlineSearchButton.performClick()
        // The block yields null until the result list's adapter holds at least one journey, so the
        // click at position 0 lands on a loaded row.
        waitFor {
            ((navigation.getCurrentScreen(true) as? TrainSearchResultScreen)?.view as ListView?)
                ?.takeIf { ((it.adapter as JourneyListAdapter?)?.journeys?.size ?: 0) > 0 }
        }.performItemClick(null, 0, 0)
        val details = waitFor { navigation.getCurrentScreen(true) as? JourneyDetailsScreen }
        // the button shows while the journey is under way; its click makes the journey my train
        details.requireView().findViewById<TextView>(R.id.button_journey_details_take_as_my_train).performClick()

        val myTrain = waitFor { navigation.getCurrentScreen(true) as? MyTrainFragment }
        // The recycler gets no layout pass of its own here: measuring and laying it out 20000 px
        // tall binds every stop row as a child, and the block waits until one StopLineView is
        // among them.
        val list = waitFor {
            myTrain.childFragmentManager.fragments.filterIsInstance<JourneyDetailsFragment>().firstOrNull()?.stopRecycler?.apply {
                measure(0, 0)
                layout(0, 0, 1080, 20000)
            }?.takeIf { (0 until it.childCount).any { i -> it.getChildAt(i) is StopLineView } }
        }
        val names = (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<StopLineView>().map { it.stopNameView.text.toString() }
        val route = listOf("Westfeld", "Lindenau Hbf", "Lindenau Nord", "Ostheim", "Bergdorf")
        // The stub's journey may run either way along the line, so both orders pass.
        assertTrue(names.toString(), names == route || names == route.reversed())

        // a stop row opens the stop's menu: a stop on the way offers its fetchers and feeders
        (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<StopLineView>()[1].performClick()
        idle()
        assertTrue(shadowOf(context).latestPopupWindow!!.isShowing)
        // Index 1 is the second stop, the row clicked above, so the menu and the stop agree.
        val stop = myTrain.childFragmentManager.fragments.filterIsInstance<JourneyDetailsFragment>().first().stops!!.getStop(1)
        val entries = (shadowOf(context).latestPopupWindow!!.contentView as ListView).adapter.let { a -> (0 until a.count).map { a.getItem(it) as MenuItem } }
        // The take-as-start entry is dropped, so only fetchers then feeders are checked, in that
        // order.
        assertEquals(listOf(R.id.menu_show_fetcher, R.id.menu_show_feeder), entries.map { it.itemId }.filter { it != R.id.menu_take_location_as_start })
        // the fetchers: the stop's departures, with my train at the board's head
        assertTrue(myTrain.onStopMenuItemClick(entries.first { it.itemId == R.id.menu_show_fetcher }, stop))
        val table = waitFor { navigation.getCurrentScreen(true) as? StationTableFragment }
        // Fetchers means the stop's departures board, with the fetcher title on its first tab.
        assertEquals(stop.location.name, table.viewModel.location.name)
        assertTrue(table.viewModel.requestParams.isDeparture)
        assertEquals(R.string.haf_title_stationtable_fetcher, table.tabs!!.first().titleRes)
        assertTrue(table.requireView().findViewById<View>(R.id.journey_details_head).isShown)
    }
}
