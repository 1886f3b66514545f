package app.talnolor

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ConnectionView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Trips saved from their details (the save button) are kept side by side, though each was the first row of its answer; erasing one there and saving it again leaves no undo for later screens. */
@RunWith(RobolectricTestRunner::class)
class SavedTripsTest {

    @Test
    fun aSecondSavedTripIsKeptBesideTheFirst() {
        useHciStub()
        loadServerInfo()
        History.resetRepositories()
        val activity = startApp()
        val navigation = activity.talnolorViewNavigation
        val day = searchTime()

        val saved = listOf("Seepark", "Lindenau Hbf").map { target ->
            showConnectionRequestResult(activity, ConnectionRequestParams(Location("Bergdorf", 1, null), Location(target, 1, null), day, true))
            val row = waitFor {
                (navigation.getCurrentScreen(true) as? ConnectionOverviewFragment)?.view?.findViewById<RecyclerView>(R.id.list_connection)
                    ?.apply { layOut() }?.takeIf { it.childCount > 0 }?.getChildAt(0) as? ConnectionView
            }
            row.performClick()
            val details = waitFor { (navigation.getCurrentScreen(true) as? ConnectionDetailsScreen)?.takeIf { it.view != null && it.selectedConnection != null } }
            details.requireView().findViewById<View>(R.id.button_action_favorite).performClick()
            // the store dialog (STORED_CONNECTIONS_SHOW_DIALOG): stored without the calendar and reminder options
            waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
            details.selectedConnection!!
        }

        assertEquals(saved[0].id, saved[1].id) // both the answer's first row
        assertTrue(saved.all { History.isStored(it) })
        assertEquals(listOf("Lindenau Hbf", "Seepark"), History.getConnectionHistory().items.map { it.data.arrivalStop.location.name }.sorted())

        // erased and saved again with the save toggle: the favourites screen opened later offers no undo of that deletion
        val toggle = (navigation.getCurrentScreen(true) as ConnectionDetailsScreen).requireView().findViewById<View>(R.id.button_action_favorite)
        toggle.performClick()
        toggle.performClick()
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        MainNavigationHandler(activity).performNavigation(activity, "favorites")
        waitFor { navigation.getCurrentScreen(true) as? FavoritesScreen }
        idle()
        assertFalse(activity.getString(R.string.haf_undo_delete_option) in texts(activity.window.decorView))
    }
}
