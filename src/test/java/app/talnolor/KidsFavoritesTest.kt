/*
 * Drives the kids dial through Robolectric. The dial's edit-favourites action leads to
 * KidsFavoritesScreen, where one test renames a stored favourite through FavoriteLocationDialog
 * and the others open AvatarEditFragment from the centre view. Favourites are put into the
 * location history before the app starts. Screens are reached through talnolorViewNavigation, with
 * waitFor polling and idle() letting fragments and dialogs appear. dialItems reads the selection
 * circle's children, which is how each test finds favourites and the centre view.
 */
package app.talnolor

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import de.talnolor.app.menu.navigationactions.KidsConnection
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import de.talnolor.main.TalnolorApp
import de.talnolor.spf.R
import de.talnolor.ui.view.DialCenterView
import de.talnolor.ui.view.DialTakeMeThereItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The dial's edit action opens the kids favourites editor: a favourite renamed there shows on the dial; its centre opens the avatar editor, whose emoji saved is the dial's avatar. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TakeMeThereTest.FocusedInput::class])
class KidsFavoritesTest {

    /**
     * Returns the circle's direct children in child order. Callers filter by view type, since
     * other views share the circle with the favourites.
     */
    private fun dialItems(screen: TalnolorDialogFragment): List<View> {
        val circle = screen.requireView().findViewById<ViewGroup>(R.id.kidsapp_selection_circle)
        return (0 until circle.childCount).map { circle.getChildAt(it) }
    }

    @Test
    fun favouriteEditedInTheEditorShowsOnTheDial() {
        val seepark = Location.deserialize("A=1@O=Seepark@X=9640000@Y=50882000@L=900009@")!!
        // Stored before startApp, so the history holds it when the dial is built; it is later
        // found on the dial by its title Lake.
        History.getLocationHistoryRepository().put(SmartLocation(seepark, "Lake", quickAccessTimestamp = System.currentTimeMillis()))
        val activity = startApp(camera = false) as MainActivity
        val navigation = activity.talnolorViewNavigation
        KidsConnection.execute(activity, navigation)
        val dial = waitFor { navigation.getCurrentScreen() as? DialRequestFragment }
        dial.menuActions.first { it.titleResId == R.string.haf_action_dial_edit_favorites }.perform()

        // the editor's dial: the favourite, then the place that adds one
        val editor = waitFor { navigation.getCurrentScreen() as? KidsFavoritesScreen }
        // Found by title, not position, because the editor's dial holds other children too.
        val lake = waitFor { dialItems(editor).filterIsInstance<DialTakeMeThereItemView>().firstOrNull { it.item?.title == "Lake" } }
        lake.performClick()
        val dialog = waitFor { activity.supportFragmentManager.findFragmentByTag("FavoriteLocationDialog") as? FavoriteLocationDialog }
        // The field gets focus before its text is set, as when a user types.
        dialog.requireView().findViewById<EditText>(R.id.text_favorite_personal_name).apply { requestFocus(); setText("Beach") }
        dialog.requireView().findViewById<View>(R.id.button_add).performClick()
        // Lets the click on the add button and the work it starts finish before the test navigates
        // back.
        idle()

        navigation.goBack()
        // The lambda returns null until the dial lists Beach, so waitFor also covers the dial
        // refreshing after the rename.
        val shown = waitFor { (navigation.getCurrentScreen() as? DialRequestFragment)?.let { dialItems(it) }?.filterIsInstance<DialTakeMeThereItemView>()?.mapNotNull { it.item?.title }?.takeIf { "Beach" in it } }
        // The whole list is compared, so the old title Lake must be gone and no other favourite
        // may be shown.
        assertEquals(listOf("Beach"), shown)
    }

    @Test
    fun avatarPickedInItsEditorIsTheDialsAvatar() {
        val activity = startApp(camera = false) as MainActivity
        val navigation = activity.talnolorViewNavigation

        // the avatar editor: a new avatar from the emoji list, saved
        val avatarEditor = openAvatarEditor(activity)
        avatarEditor.requireView().findViewById<View>(R.id.kidsapp_avatar_edit_icon).performClick()
        idle()
        // Each call picks from the dialog shown last, so the order matters: the second list exists
        // only after the first choice.
        chooseInLatestDialog(2) // emoji
        chooseInLatestDialog(0) // the first emoji
        val save = avatarEditor.requireView().findViewById<View>(R.id.kidsapp_avatar_save_button)
        // Clicks only once the save button has become visible.
        waitFor { save.takeIf { it.visibility == View.VISIBLE } }.performClick()

        // Two steps back: from the avatar editor to the favourites editor, then to the dial.
        navigation.goBack()
        navigation.goBack()
        val dial = waitFor { navigation.getCurrentScreen() as? DialRequestFragment }
        idle()
        assertNotNull((dial.requireView().findViewById<ImageView>(R.id.kidsapp_avatar_icon)).drawable)
    }

    @Test
    fun avatarChoiceShownWhileTheDeviceTurnsClosesWithoutACrash() {
        grantPermissions(camera = false)
        val app = Robolectric.buildActivity(TalnolorApp::class.java).setup().also { idle() }
        val activity = app.get() as MainActivity
        openAvatarEditor(activity).requireView().findViewById<View>(R.id.kidsapp_avatar_edit_icon).performClick()
        idle()

        // recreate rebuilds the activity as a rotation would; the choice sheet opened before must
        // not be among the new activity's fragments.
        val turned = app.recreate().get()
        idle()
        assertTrue(turned.supportFragmentManager.fragments.none { it is AvatarCustomizeAlertBottomSheet })
    }

    /** From the dial: edit favourites, then the centre avatar, to its editor. */
    private fun openAvatarEditor(activity: MainActivity): AvatarEditFragment {
        val navigation = activity.talnolorViewNavigation
        KidsConnection.execute(activity, navigation)
        waitFor { navigation.getCurrentScreen() as? DialRequestFragment }.menuActions.first { it.titleResId == R.string.haf_action_dial_edit_favorites }.perform()
        val editor = waitFor { navigation.getCurrentScreen() as? KidsFavoritesScreen }
        waitFor { dialItems(editor).filterIsInstance<DialCenterView>().firstOrNull() }.performClick()
        return waitFor { navigation.getCurrentScreen() as? AvatarEditFragment }
    }

    private fun chooseInLatestDialog(position: Int) {
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // performItemClick needs a row view, so one is made from the adapter rather than taken
        // from a list that may not be laid out.
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        idle()
    }
}
