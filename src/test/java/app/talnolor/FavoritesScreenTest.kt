/*
 * Seeds History with a favourite location and a saved connection, opens the app on the favourites
 * stack and reads the rows of its recycler view. rows lays the list out on every call, so it is
 * called again after each change instead of reusing an earlier result. Deleting the location row
 * and then tapping the snackbar action checks that History and the list both change and then
 * change back.
 */
package app.talnolor

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.menu.MainNavigationHandler
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.app.menu.navigationactions.Favorites
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import de.talnolor.main.TalnolorApp
import de.talnolor.ui.history.view.ConnectionHistoryItemView
import de.talnolor.ui.history.view.LocationHistoryItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The favourites screen (nav action Favorites) lists a favourite location and a saved connection; deleting a row removes it from the store, its undo puts it back. */
@RunWith(RobolectricTestRunner::class)
class FavoritesScreenTest {

    /**
     * Children are read after list.layOut(2000); childCount counts only the views laid out, not
     * every adapter item.
     */
    private fun rows(screen: FavoritesScreen) = screen.requireView().findViewById<RecyclerView>(de.talnolor.android.R.id.history_recycler_view)
        .let { list -> list.layOut(2000); (0 until list.childCount).map { list.getChildAt(it) } }

    @Test
    fun favouriteAndSavedConnectionAreShownAndDeleted() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        AppContextProvider.setAppContext(context)
        AppMainConfig(context, ConfigProperties(context))
        // The repositories are reset so that items stored by other tests cannot add rows, which
        // would make the single() calls below fail.
        History.resetRepositories()
        val station = Location.deserialize("A=1@O=Lindenau Rathaus@X=12345678@Y=51234567@L=9001@")!!
        History.getLocationHistoryRepository().put(SmartLocation(station, "Work"))
        History.markAsFavorite(station, true)
        // The connection goes through serialize and parse before it is added, so the stored item
        // is the form GsonFactory returns.
        History.add(GsonFactory.parseConnection(GsonFactory.serializeConnection(ConnectionStoreTest.walk(1))), CalendarDate())

        val intent = Intent(context, TalnolorApp::class.java).setAction(MainNavigationHandler.ACTION_SHOW_STACK)
            .putExtra(MainNavigationHandler.EXTRA_STACK, Favorites.tag)
        val activity = startApp(intent)
        val screen = activity.talnolorViewNavigation.getCurrentScreen() as FavoritesScreen
        // single() fails unless exactly one location row is laid out.
        val location = rows(screen).filterIsInstance<LocationHistoryItemView>().single()
        assertEquals(station, location.historyItem.data.location)
        assertEquals("Flughafen", rows(screen).filterIsInstance<ConnectionHistoryItemView>().single().historyItem.data.arrivalStop.location.name)

        // Deleting the row must clear the favourite mark in History as well as remove the row.
        location.deleteItem()
        idle()
        assertFalse(History.isFavorite(station))
        assertTrue(rows(screen).filterIsInstance<LocationHistoryItemView>().isEmpty())

        // the snackbar's undo puts it back
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        idle()
        assertTrue(History.isFavorite(station))
        assertEquals(station, rows(screen).filterIsInstance<LocationHistoryItemView>().single().historyItem.data.location)
    }
}
