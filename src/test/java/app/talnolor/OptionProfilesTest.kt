/*
 * Walks the planner through a full options-profile round trip in the started app. Start and
 * destination are set, the options screen's first ComplexButton sets max changes to 0, and the
 * options are saved as the profile "Direct". The shared connection request is then set back to any
 * number of changes, and the profile is chosen from the profile list. After going back, the
 * request and every connection found must both have zero changes. The find and all helpers search
 * the view tree, because buttons are picked by type or text rather than by id.
 */
package app.talnolor

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.data.Location
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.ui.view.ComplexButton
import de.talnolor.ui.view.ConnectionView
import de.talnolor.ui.view.ErasableEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Options profiles (CONN_OPTIONS_PROFILES) from the planner's options: one saved, then chosen again, and the search keeps to it. */
@RunWith(RobolectricTestRunner::class)
class OptionProfilesTest {

    @Test
    fun aSavedProfileChosenFromTheListIsTheSearchsOptions() {
        useHciStub()
        // The server info is loaded before the app starts.
        loadServerInfo()
        val activity = startApp()
        MainNavigationHandler(activity).performNavigation(activity, "connection")
        idle()
        val planner = activity.talnolorViewNavigation.getCurrentScreen(true) as ConnectionRequestScreen
        // The locations go straight to the presenter, which skips the location screens.
        planner.presenter.onLocationSelected(Location("Westfeld", 1, null), 100)
        planner.presenter.onLocationSelected(Location("Universität", 1, null), 200)
        idle()

        // the options: max. changes to 0 (the menu option's button steps through its values), saved as profile "Direct"
        planner.presenter.openTripOptions()
        idle()
        var options = activity.talnolorViewNavigation.getCurrentScreen(true) as ConnectionOptionsScreen
        // Takes the first ComplexButton in tree order, and one click leaves max changes at 0.
        find<ComplexButton>(options.requireView()) { true }.performClick()
        find<Button>(options.requireView()) { it.text == activity.getString(R.string.haf_option_profile_save) }.performClick()
        idle()
        val newProfile = activity.talnolorViewNavigation.getCurrentScreen(true) as NewProfileScreen
        newProfile.requireView().findViewById<ErasableEditText>(R.id.profile_new_name_edittext).setText("Direct")
        newProfile.requireView().findViewById<View>(R.id.profile_new_button_create).performClick()
        idle()
        // The repository then holds exactly the one new profile.
        assertEquals(listOf("Direct"), Repositories.getProfileRepository().profilesLiveData.value!!.map { it.name })

        // any number of changes again, then the profile chosen from the list
        RequestHolders.connection.modify { it.setOption("maxChangeCount", true, -1) }
        (activity.talnolorViewNavigation.getCurrentScreen(true) as ConnectionRequestScreen).presenter.openTripOptions()
        idle()
        options = activity.talnolorViewNavigation.getCurrentScreen(true) as ConnectionOptionsScreen
        // The select button carries the saved profile's name.
        val select = find<Button>(options.requireView()) { it.text == "Direct" }
        select.performClick()
        idle()
        val list = (activity.talnolorViewNavigation.getCurrentScreen(true) as ProfileListFragment).requireView().findViewById<ListView>(R.id.list_profiles)
        // Laying out the ListView creates its rows, and row 0 is "Direct".
        list.layOut()
        list.getChildAt(0).performClick()
        idle()
        // Going back to the planner applies the chosen profile to the shared request.
        activity.talnolorViewNavigation.navigateBack()
        idle()
        // The value is read from a copy of the shared request.
        assertEquals(0, RequestHolders.connection.copyValue().getOptionValue<Int>("maxChangeCount", true))

        (activity.talnolorViewNavigation.getCurrentScreen(true) as ConnectionRequestScreen).requireView()
            .findViewById<View>(R.id.button_search).findViewById<View>(R.id.button_search_default).performClick()
        // Polls until the overview screen is on top and its laid-out list has rows.
        val rows = waitFor {
            (activity.talnolorViewNavigation.getCurrentScreen(true) as? ConnectionOverviewFragment)?.view?.findViewById<RecyclerView>(R.id.list_connection)
                ?.apply { layOut() }?.takeIf { it.childCount > 0 }
        }
        val shown = (0 until rows.childCount).map { (rows.getChildAt(it) as ConnectionView).connection!! }
        assertTrue(shown.isNotEmpty())
        // Every connection shown keeps to the profile's zero changes.
        shown.forEach { assertEquals(0, it.changeCount) }
        // the shared request outlives the test: its options cleared, and the posted value delivered (a post left
        // pending would keep the holder's live data from posting again in the next test)
        RequestHolders.connection.modify { it.options.clear() }
        idle()
    }

    /**
     * Returns the first matching view in depth-first order and throws NoSuchElementException if
     * none matches.
     */
    private inline fun <reified T : View> find(view: View, crossinline test: (T) -> Boolean): T =
        all(view).filterIsInstance<T>().first { test(it) }

    /**
     * Lists the view itself, then each child's subtree in order.
     */
    private fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()
}
