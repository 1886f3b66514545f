/*
 * Drives the app under Robolectric from a train search to the boarding screen and back out. The
 * train name shown is checked against the view model's selected journey. A stop is picked from the
 * boarding button's list dialog, and the test checks the view model's start index. Then the
 * subscription-complete result is dispatched and the test waits for the screen to go. Each UI step
 * is followed by idle or waitFor, so fragment transactions and posted work settle before the next
 * check.
 */
package app.talnolor

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.spf.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * A found journey's push button opens the boarding screen: it shows the train (SwitchingObserver2 26), its boarding
 * button lists the stops and takes the chosen one (CategoryClickListener 23), and the subscribe screen's completion
 * closes it (CallbackAdapter 0).
 */
@RunWith(RobolectricTestRunner::class)
class AboBoardingTest {

    /**
     * Depth-first search: returns the first AboBoardingFragment among this manager's fragments,
     * descending into the child managers of added fragments only, and null when none matches
     * anywhere.
     */
    private fun find(fm: FragmentManager): AboBoardingFragment? =
        fm.fragments.firstNotNullOfOrNull { it as? AboBoardingFragment ?: if (it.isAdded) find(it.childFragmentManager) else null }

    @Test
    fun boardingScreenShowsTrainTakesStopAndCloses() {
        val (activity, list) = searchTrain("RE 5", camera = false)
        list.performItemClick(null, 0, 0)
        val details = waitFor { activity.talnolorViewNavigation.getCurrentScreen(true) as? JourneyDetailsScreen }
        val fragment = waitFor {
            details.childFragmentManager.fragments.filterIsInstance<JourneyDetailsFragment>().firstOrNull()?.takeIf { it.journey != null }
        }
        fragment.loadJourney(-1)
        idle()
        // The fragment can be found before its view is created, so polling goes on until view is
        // non-null; the requireView calls below depend on it.
        val boarding = waitFor { find(activity.supportFragmentManager)?.takeIf { it.view != null } }
        val journey = boarding.viewModel.selectedJourney.value!!

        assertEquals(journey.name, boarding.requireView().findViewById<TextView>(R.id.abo_train_name).text.toString())

        boarding.requireView().findViewById<android.view.View>(R.id.abo_ab_button).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val stops = dialog.listView
        // Row 1 of the dialog is expected to hold the journey's stop at index 1, keyed by its
        // Location, so choosing row 1 must set startIndex to 1.
        assertEquals(journey.allStops.getStop(1).location.name, (stops.adapter.getItem(1) as KeyValuePair<*, *>).key.let { (it as de.talnolor.data.Location).name })
        stops.performItemClick(null, 1, 1)
        idle()
        assertEquals(1, boarding.viewModel.startIndex.value)

        // After the result is dispatched, the screen counts as closed once it is detached or no
        // longer found in the activity's fragment tree.
        FragmentResultManager.dispatchResult("AboBoardingAboBoarding.subscriptionComplete", Bundle())
        idle()
        waitFor { !boarding.isAdded || find(activity.supportFragmentManager) == null }
    }
}
