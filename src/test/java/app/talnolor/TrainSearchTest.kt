package app.talnolor

import android.widget.ListView
import android.widget.TextView
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.main.TalnolorApp
import de.talnolor.spf.R
import de.talnolor.ui.view.OnlineOfflineSearchButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Train search from its drawer entry (tag trainsearch): a line's name (a tram: the request's default products take every product class) lists its journeys from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TrainSearchTest {

    @Test
    fun lineNameListsItsJourneys() {
        grantPermissions()
        useHciStub()
        val controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        val activity = controller.get()
        idle()
        MainNavigationHandler(activity).performNavigation(activity, "trainsearch")
        idle()
        shadowOf(activity).nextStartedActivity?.let { controller.newIntent(it) }
        idle()
        val request = activity.talnolorViewNavigation.getCurrentScreen(true) as TrainSearchRequestFragment

        request.requireView().findViewById<TextView>(R.id.trainsearch_input_start).text = "Tram 2"
        request.requireView().findViewById<OnlineOfflineSearchButton>(R.id.trainsearch_button_search).onlineSearchButton.performClick()
        val journeys = waitFor {
            val result = activity.talnolorViewNavigation.getCurrentScreen(true) as? TrainSearchResultScreen
            ((result?.view as ListView?)?.adapter as JourneyListAdapter?)?.journeys?.takeIf { it.isNotEmpty() }
        }
        assertTrue(journeys.isNotEmpty())
        journeys.forEach { assertEquals("Tram 2", it.name) }
    }
}
