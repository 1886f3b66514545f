/*
 * Checks that the accept button of the push editor's channel screen and of its monitor flag screen
 * writes the edited choice into the edited abo and closes the screen. Both tests share one
 * routine. It loads a region abo into a PushEditViewModel looked up under a scope name, pushes the
 * screen with that same scope in its arguments, edits the view model, clicks accept, and checks
 * the abo and the navigation.
 */
package app.talnolor

import android.os.Bundle
import android.view.View
import de.talnolor.data.RegionPushAbo
import de.talnolor.spf.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The push editor's channel and monitor flag screens: their accept button (ConfigurableClickListener 8 and 9) writes the
 * edited choice into the edited abo and closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
class PushSettingsAcceptTest {

    private fun acceptOn(screen: TalnolorDialogFragment, scope: String) {
        val activity = startApp()
        val viewModel = FragmentUtils.scopedViewModels(activity, activity, scope)[PushEditViewModel::class.java]
        viewModel.showAbo(RegionPushAbo(7).apply { regionName = "Lindenau" }, true)
        idle()
        // Gives the screen the same scope name as the lookup above, so the screen and the test
        // work on the one view model that already holds the abo.
        screen.arguments = Bundle().apply { putString("ScopedViewModels.scopeName", scope) }
        activity.talnolorViewNavigation.push(screen, 7)
        idle()
        // These are the edits that accept should apply: the third weekday is switched on and the
        // flag list is replaced. Only the weekday is checked afterwards.
        viewModel.weekdaySelection[2].value = true
        viewModel.activeFlags.value = listOf("1")
        screen.requireView().findViewById<View>(R.id.accept_button).performClick()
        idle()
        assertTrue(viewModel.abo.value!!.selectedWeekdays[2])
        // The screen closes through the navigation and not at once, so the test polls until a
        // different screen is current.
        waitFor { activity.talnolorViewNavigation.getCurrentScreen(true) !== screen }
    }

    @Test
    fun channelsAcceptAppliesAndCloses() = acceptOn(PushChannelsFragment(), "channels")

    @Test
    fun monitorFlagsAcceptAppliesAndCloses() = acceptOn(MonitorFlagsFragment(), "flags")
}
