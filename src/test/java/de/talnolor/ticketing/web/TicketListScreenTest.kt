/*
 * Checks that the ticket list screen sorts the tickets held in TicketStorage by validity. The test
 * fills the shared storage with two tickets: one still valid for another day and one that ran out
 * three days ago. It then hosts TicketListScreen in a bare navigation activity and reads the rows
 * in the order they are shown. Header rows and ticket rows keep their title in different views, so
 * each row's text is taken from whichever view it has.
 */
package de.talnolor.ticketing.web

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.talnolor.AppContextProvider
import app.talnolor.AppMainConfig
import app.talnolor.idle
import app.talnolor.layOut
import app.talnolor.waitFor
import app.talnolor.ConfigProperties
import app.talnolor.NewsFeedListScreenTest.NavigationActivity
import app.talnolor.TicketListScreen
import de.talnolor.app.screennavigation.ScreenNavigation
import de.talnolor.ticketing.Ticket
import lib.app.navigation.Navigator
import lib.app.navigation.screen.ContainerConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Web ticketing: the ticket list shows the stored tickets, active ones first, expired ones under their own header. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class TicketListScreenTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun storedTicketsAreListedActiveThenExpired() {
        AppContextProvider.setAppContext(context)
        AppMainConfig.instance = AppMainConfig(context, ConfigProperties(context))
        // One day in milliseconds is 24 × 3600 × 1000 = 86,400,000. So t1 ends one day from now
        // and t2 ended three days ago, which puts them on either side of the current time.
        val day = 24 * 3600 * 1000L
        // replaceAll runs before the screen is created, so the list's first load already finds
        // both tickets in the storage.
        TicketStorage.getInstance().replaceAll(listOf(
            ticket("t1", "Day ticket", System.currentTimeMillis() + day), ticket("t2", "Single ticket", System.currentTimeMillis() - 3 * day)))

        val activity = Robolectric.buildActivity(NavigationActivity::class.java).setup().get()
        val content = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(content)
        // The screen navigation is set on the activity before the screen is committed, with one
        // MAIN container and a callback that does nothing.
        activity.navigation = ScreenNavigation(activity, mapOf(Navigator.Container.MAIN to ContainerConfig(content)), emptyList(), emptyList()) { }
        val screen = TicketListScreen()
        activity.supportFragmentManager.beginTransaction().add(content.id, screen).commitNow()
        idle()
        val list = screen.requireView().findViewById<RecyclerView>(de.talnolor.spf.R.id.ticketweb_tickets_recyclerview)
        // Four rows are expected: two headers and two tickets. The adapter fills after the screen
        // starts, so the test polls the item count instead of reading it right after idle.
        waitFor { list.adapter!!.itemCount >= 4 }
        // getChildAt only reaches rows that have been given views, so the list is laid out at 1920
        // before its children are read.
        list.layOut(1920)

        // Header rows carry text_title and ticket rows carry ticketweb_title_text. The elvis takes
        // whichever the row has, so a row with neither makes the test fail.
        val texts = (0 until list.childCount).map { row ->
            (list.getChildAt(row).findViewById<TextView>(de.talnolor.spf.R.id.text_title)
                ?: list.getChildAt(row).findViewById(de.talnolor.spf.R.id.ticketweb_title_text)).text.toString()
        }
        assertEquals(listOf("Ticket state active", "Day ticket", "Ticket state expired", "Single ticket"), texts)
    }

    /**
     * Builds a LOADED ticket with an id, a name and an end of validity in epoch milliseconds;
     * every other field keeps Ticket's default.
     */
    private fun ticket(id: String, name: String, validUntil: Long) = Ticket().apply {
        this.id = id; this.name = name; this.validUntil = validUntil; status = Ticket.State.LOADED
    }
}
