package app.talnolor

import android.app.Application
import android.content.pm.ShortcutManager
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.stationtable.R
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.data.Location
import de.talnolor.shortcuts.ShortcutCandidate
import de.talnolor.shortcuts.ShortcutType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

/**
 * The app shell: the back key goes back a screen, and asks before quitting on the first one; a
 * screen with a tab pager comes back after the screen opened over it; the start publishes the
 * dynamic shortcuts, and a shortcut opens what its key names.
 */
@RunWith(RobolectricTestRunner::class)
class AppShellTest {

    @Test
    fun backGoesBackAScreenThenAsksBeforeQuitting() {
        useHciStub()
        val activity = startApp(camera = false)
        val home = activity.talnolorViewNavigation.currentStack
        MainNavigationHandler(activity).performNavigation(activity, "departure")
        idle()
        assertTrue(activity.talnolorViewNavigation.getCurrentScreen(true) is StationTableRequestFragment)

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertSame("back shows the first screen again", home, activity.talnolorViewNavigation.currentStack)
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(activity.getString(de.talnolor.spf.R.string.haf_back_will_end), ShadowToast.getTextOfLatestToast())
        assertFalse("the first press on the first screen only asks", activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue("the second press ends the app", activity.isFinishing)
    }

    @Test
    fun boardComesBackAfterAJourneysDetails() {
        useHciStub()
        val activity = startApp(camera = false)
        MainNavigationHandler(activity).performNavigation(activity, "departure")
        idle()
        val request = activity.talnolorViewNavigation.getCurrentScreen(true) as StationTableRequestFragment
        request.stationTablePresenter!!.onLocationSelected(Location("Lindenau Hbf", 1), 600)
        DataProvider.STATION_TABLE.setTarget(searchTime())
        idle()
        request.searchButton!!.onlineSearchButton.performClick()
        val table = waitFor { activity.talnolorViewNavigation.getCurrentScreen(true) as? StationTableFragment }
        waitFor { departures(table)?.firstOrNull() }.performClick()
        waitFor { activity.talnolorViewNavigation.getCurrentScreen(true) as? JourneyDetailsScreen }

        activity.onBackPressedDispatcher.onBackPressed()
        val back = waitFor { activity.talnolorViewNavigation.getCurrentScreen(true) as? StationTableFragment }
        assertSame(table, back)
        assertTrue("the board shows its departures again", waitFor { departures(back)?.takeIf { it.size > 1 } }.size > 1)
    }

    @Test
    fun theStartPublishesTheShortcutsAndABoardsShortcutOpensTheBoard() {
        // the config that the shortcuts' task reads (MainConfig.instance)
        val config = useHciStub()
        val context = ApplicationProvider.getApplicationContext<Application>()
        // a board searched earlier (as its search records it, off the main thread)
        thread { ConnectionShortcutHelper(context).shortcutDao.saveCandidate(ShortcutCandidate(ShortcutType.STATION_TABLE, "Lindenau Hbf")) }.join()
        config.properties.properties.setProperty("DYNAMIC_SHORTCUTS_ENABLED", "true")
        startApp(camera = false)
        val manager = context.getSystemService(ShortcutManager::class.java)
        val shortcut = waitFor { manager.dynamicShortcuts.singleOrNull() }

        val activity = startApp(shortcut.intent, camera = false)
        val table = waitFor { activity.talnolorViewNavigation.getCurrentScreen(true) as? StationTableFragment }
        assertEquals("Lindenau Hbf", table.viewModel.requestParams.startLocation!!.name)
        assertTrue(waitFor { departures(table)?.takeIf { it.size > 1 } }.size > 1)
    }

    /** The departure rows of the table's departures board, laid out. */
    private fun departures(table: StationTableFragment): List<View>? {
        val board = table.childFragmentManager.fragments.filterIsInstance<StationTableResultScreen>().firstOrNull { it.isDeparture }
        val list = board?.view?.findViewById<RecyclerView>(R.id.list_station) ?: return null
        list.layOut(20000)
        val adapter = list.adapter as StationTableAdapter
        return (0 until list.childCount).map { list.getChildAt(it) }
            .filter { list.getChildAdapterPosition(it).let { p -> p >= 0 && adapter.getItem(p) is StopEntryItem } }
    }
}
