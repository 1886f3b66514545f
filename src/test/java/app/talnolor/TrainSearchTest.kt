package app.talnolor

import android.Manifest
import android.app.Application
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.data.MatchingJourney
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

/** Train search from its drawer entry (tag trainsearch): a line's name lists its journeys from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TrainSearchTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun lineNameListsItsJourneys() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(context).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA)
        HciStub.configure(context)
        AppMainConfig(context, ConfigProperties(context)).properties.properties.setProperty("BASE_QUERY", HciStub.url)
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
        var result: TrainSearchResultScreen? = null
        var journeys = emptyList<MatchingJourney>()
        val end = System.currentTimeMillis() + 20000
        while (journeys.isEmpty() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
            result = activity.talnolorViewNavigation.getCurrentScreen(true) as? TrainSearchResultScreen
            journeys = ((result?.view as ListView?)?.adapter as JourneyListAdapter?)?.journeys.orEmpty()
        }
        assertTrue(journeys.isNotEmpty())
        journeys.forEach { assertEquals("RE 5", it.name) }
    }
}
