/*
 * Creates a LocationHeadViewModel for a location and observes its title and favourite flag. It
 * then stores the same location under an alias, marks it as a favourite, and checks that both
 * observers received new values. setUp sets the app context and builds the main configuration
 * before History is used.
 */
package app.talnolor

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A location stored as a favourite under a name of its own is shown with that name and as favourite. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class FavoriteLocationShownTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        AppContextProvider.setAppContext(context)
        AppMainConfig(context, ConfigProperties(context))
    }

    @Test
    fun storedFavouriteIsShownByItsAliasAndMarked() {
        // deserialize returns a nullable Location; !! fails the test at once if the string is not
        // accepted.
        val station = Location.deserialize("A=1@O=Lindenau Rathaus@X=12345678@Y=51234567@L=9001@")!!
        val shown = LocationHeadViewModel(context, station)
        val titles = mutableListOf<CharSequence>()
        val favourite = mutableListOf<Boolean>()
        shown.title.observeForever { titles.add(it) }
        shown.favorite.observeForever { favourite.add(it) }
        idle()
        assertEquals("Lindenau Rathaus", titles.last())
        assertEquals(false, favourite.last())

        // The alias is stored first and the mark second, and the same view model must reflect both
        // without being created again.
        History.getLocationHistoryRepository().put(SmartLocation(station, "Work"))
        History.markAsFavorite(station, true)
        idle()

        assertEquals("Work", titles.last())
        assertEquals(true, favourite.last())
    }
}
