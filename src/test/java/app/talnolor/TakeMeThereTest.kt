/*
 * Robolectric tests of take-me-there destinations. The main test walks the "editTakeMe" stack to
 * add a destination. It enters a name in FavoriteLocationDialog, picks an icon in
 * IconSelectionScreen and picks a location in LocationSearchFragment. It then starts the app
 * again, finds the "Lake" tile on the home screen's single take-me-there module and taps it. Every
 * listed connection must arrive at Seepark. Two shorter tests check that cancelling the icon set
 * shows the dialog again, and that a destination with no location is not stored. The FocusedInput
 * shadow lets typed text reach the name field, and fresh resets the config and the history after
 * each test.
 */
package app.talnolor

import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.home.view.HomeModuleTakeMeView
import de.talnolor.main.TalnolorApp
import de.talnolor.spf.R
import de.talnolor.ui.takemethere.view.TakeMeThereItemView
import de.talnolor.ui.view.ConnectionView
import de.talnolor.ui.view.LocationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInputMethodManager

/** A take-me-there destination added in the editor (editTakeMe: name, icon and location through its pickers) shows on the home screen's bar; its tile searches the trip there. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TakeMeThereTest.FocusedInput::class])
class TakeMeThereTest {

    /** The focused field is the keyboard's target (Robolectric's input method is never active), so typing reaches bindEditText. */
    @Implements(InputMethodManager::class)
    class FocusedInput : ShadowInputMethodManager() {
        /**
         * Only the view that holds focus counts as active, so focus must be requested before any
         * text is typed.
         */
        @Implementation
        override fun isActive(view: View): Boolean = view.isFocused
    }

    private val context: Application = ApplicationProvider.getApplicationContext()

    @After
    fun fresh() {
        // A fresh AppMainConfig drops properties that a test changed, such as HOME_MODULES.
        AppMainConfig.instance = AppMainConfig(context, ConfigProperties(context))
        // The history is reset, so a destination saved by one test cannot show up in the next.
        History.resetRepositories()
    }

    /**
     * An empty candidate is passed with true as the second argument, as it stands.
     */
    private fun newDestination() = FavoriteLocationViewModel(SmartLocationCandidate.getEmpty(), true)

    @Test
    fun addedDestinationsTileSearchesTheTripThere() {
        useHciStub()
        // Home gets a single TAKE_ME module, which the .single() call when the home screen is read
        // relies on.
        AppMainConfig.instance.properties.properties.setProperty("HOME_MODULES", "TAKE_ME")
        loadServerInfo()
        // A recent GPS fix with 10 m accuracy is set as the last known location before the app
        // starts and the tile is tapped.
        val gps = android.location.Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 50.95; longitude = 9.69; accuracy = 10f; time = System.currentTimeMillis()
        }
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps)

        // the editor (nav action editTakeMe): its add button opens the favourite location editor
        val editor = startApp(Intent(context, TalnolorApp::class.java)
            .setAction(MainNavigationHandler.ACTION_SHOW_STACK).putExtra(MainNavigationHandler.EXTRA_STACK, "editTakeMe"), camera = false) as MainActivity
        val screen = editor.talnolorViewNavigation.getCurrentScreen(true) as DestinationScreen
        screen.requireView().findViewById<View>(R.id.button_add_destination).performClick()
        val dialog = waitFor { editor.supportFragmentManager.findFragmentByTag("FavoriteLocationDialog") as? FavoriteLocationDialog }
        val sheet = dialog.requireView()
        // Focus comes before setText, so that FocusedInput treats the field as active and the
        // typed name reaches the editor.
        sheet.findViewById<EditText>(R.id.text_favorite_personal_name).apply { requestFocus(); setText("Lake") }
        val add = sheet.findViewById<View>(R.id.button_add)
        assertFalse(add.isEnabled) // no location (name) yet
        // the icon through the editor's icon picker: its one option opens the icon set, the editor hidden meanwhile
        sheet.findViewById<View>(R.id.text_edit_icon).performClick()
        val icons = waitFor { editor.talnolorViewNavigation.getCurrentScreen(true) as? IconSelectionScreen }
        // The dialog is hidden while the icon set is current.
        assertFalse(dialog.requireDialog().isShowing)
        val grid = icons.requireView() as RecyclerView
        grid.layOut()
        // The button labelled "Sport" is the one clicked, and the tile must later carry the icon
        // key "sport".
        val sport = (0 until grid.childCount).map { grid.getChildAt(it) as Button }.first { it.text == "Sport" }
        sport.performClick()
        idle()
        // the location through its location search
        sheet.findViewById<View>(R.id.text_location_name).performClick()
        val search = waitFor { editor.talnolorViewNavigation.getCurrentScreen(true) as? LocationSearchFragment }
        search.inputField!!.setText("Seepark")
        // Only an online suggestion is picked, so the wait holds until at least one has arrived.
        waitFor { search.resultsAdapter.suggestions.orEmpty().any { it.fromOnline } }
        val results = search.requireView().findViewById<RecyclerView>(R.id.list_location_results).apply { layOut(1920) }
        (results.findViewHolderForAdapterPosition(search.resultsAdapter.suggestions.indexOfFirst { it.fromOnline })!!.itemView as LocationView).performClick()
        waitFor { dialog.requireDialog().isShowing }
        // With a location chosen, the add button is enabled.
        assertTrue(add.isEnabled)
        add.performClick()

        // The second start has no intent, so the app opens its home screen.
        val activity = startApp(camera = false) as MainActivity
        val bar = ((activity.talnolorViewNavigation.getCurrentScreen(true) as HomeScreen).adapter.views.single() as HomeModuleTakeMeView).takeMeThereView
        // The bar may fill after the screen appears, so the wait holds until a tile titled "Lake"
        // shows up.
        val tile = waitFor { (0 until bar.childCount).map { bar.getChildAt(it) as TakeMeThereItemView }.firstOrNull { it.candidate.title == "Lake" } }
        assertEquals("sport", tile.candidate.iconKey)
        tile.performClick()

        val list = waitFor {
            (activity.talnolorViewNavigation.getCurrentScreen(true) as? ConnectionOverviewFragment)?.view
                ?.findViewById<RecyclerView>(de.talnolor.spf.R.id.list_connection)?.takeIf { it.childCount > 0 }
        }
        (0 until list.childCount).forEach { assertEquals("Seepark", (list.getChildAt(it) as ConnectionView).connection!!.arrivalStop.location.name) }
    }

    @Test
    fun theIconSetsCancelShowsTheEditorAgain() {
        val editor = startApp(Intent(context, TalnolorApp::class.java)
            .setAction(MainNavigationHandler.ACTION_SHOW_STACK).putExtra(MainNavigationHandler.EXTRA_STACK, "editTakeMe"), camera = false) as MainActivity
        (editor.talnolorViewNavigation.getCurrentScreen(true) as DestinationScreen).requireView().findViewById<View>(R.id.button_add_destination).performClick()
        val dialog = waitFor { editor.supportFragmentManager.findFragmentByTag("FavoriteLocationDialog") as? FavoriteLocationDialog }
        dialog.requireView().findViewById<View>(R.id.text_edit_icon).performClick()
        waitFor { editor.talnolorViewNavigation.getCurrentScreen(true) as? IconSelectionScreen }
        assertFalse(dialog.requireDialog().isShowing)
        // the icon set's menu action (FragmentAction 28)
        assertTrue(shadowOf(editor).clickMenuItem(R.string.haf_cancel))
        waitFor { dialog.requireDialog().isShowing }
        // Once the dialog is shown again, the icon set must no longer be the current screen.
        assertFalse(editor.talnolorViewNavigation.getCurrentScreen(true) is IconSelectionScreen)
    }

    @Test
    fun aDestinationWithoutLocationNameIsNotStored() {
        // The destination has an alias and an icon but no location.
        val model = newDestination().apply { setAlias("Lake"); setIcon(IconPicker.CandidateIconData(iconKey = "sport")) }
        model.completeState.observeForever { }
        // Missing only the location is enough to keep completeState false.
        assertFalse(model.completeState.value!!)
        model.saveFavorite()
        // saveFavorite with an incomplete state leaves the quick-access history empty.
        assertTrue(History.getQuickAccessLocationHistory().items.isEmpty())
    }
}
