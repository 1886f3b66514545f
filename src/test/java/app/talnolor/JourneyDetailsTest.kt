package app.talnolor

import android.widget.ListView
import android.widget.TextView
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.main.TalnolorApp
import de.talnolor.spf.R
import de.talnolor.ui.view.OnlineOfflineSearchButton
import de.talnolor.ui.view.StopLineView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A journey found by the train search opens its details, with its stops from the stand-in server's JourneyDetails. */
@RunWith(RobolectricTestRunner::class)
class JourneyDetailsTest {

    @Test
    fun journeyListsItsStops() {
        grantPermissions(camera = false)
        useHciStub()
        val controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        val activity = controller.get()
        idle()
        MainNavigationHandler(activity).performNavigation(activity, "trainsearch")
        idle()
        shadowOf(activity).nextStartedActivity?.let { controller.newIntent(it) }
        idle()
        val request = activity.talnolorViewNavigation.getCurrentScreen(true) as TrainSearchRequestFragment
        request.requireView().findViewById<TextView>(R.id.trainsearch_input_start).text = "RE 5"
        request.requireView().findViewById<OnlineOfflineSearchButton>(R.id.trainsearch_button_search).onlineSearchButton.performClick()
        val list = waitFor {
            val result = activity.talnolorViewNavigation.getCurrentScreen(true) as? TrainSearchResultScreen
            (result?.view as ListView?)?.takeIf { ((it.adapter as JourneyListAdapter?)?.journeys?.size ?: 0) > 0 }
        }
        list.performItemClick(null, 0, 0)

        val details = waitFor { activity.talnolorViewNavigation.getCurrentScreen(true) as? JourneyDetailsScreen }
        val names = waitFor {
            val fragment = details.childFragmentManager.fragments.filterIsInstance<JourneyDetailsFragment>().firstOrNull() ?: return@waitFor null
            fragment.stopRecycler.measure(0, 0)
            fragment.stopRecycler.layout(0, 0, 1080, 20000)
            val rows = (0 until fragment.stopRecycler.childCount).map { fragment.stopRecycler.getChildAt(it) }
                .filterIsInstance<StopLineView>().map { it.stopNameView.text.toString() }
            rows.takeIf { it.isNotEmpty() }
        }
        val route = listOf("Westfeld", "Lindenau Hbf", "Lindenau Nord", "Ostheim", "Bergdorf")
        assertTrue(names.toString(), names == route || names == route.reversed())
    }
}
