package de.talnolor.navigation.view

import android.app.AlarmManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.talnolor.AppMainConfig
import app.talnolor.ConnectionRequestParams
import app.talnolor.ConnectionState
import app.talnolor.OnlineTariffDataSource
import app.talnolor.SectionNavigationHandler
import app.talnolor.idle
import app.talnolor.searchTime
import app.talnolor.startApp
import app.talnolor.useHciStub
import app.talnolor.waitFor
import de.talnolor.data.Location
import de.talnolor.navigation.NavigationService
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.putRequestParams
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Navigation started from a connection's details shows the main activity's banner above the screens with the
 * current section and its destination; when the next section starts, the banner moves on to it, and at the last
 * section's end the navigation ends.
 */
@RunWith(RobolectricTestRunner::class)
class NavigationBannerTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun navigationFromTheDetailsShowsTheBannerAlongTheSections() {
        AppMainConfig.instance = useHciStub()
        AppMainConfig.instance.properties.properties.setProperty("NAVIGATION_MODE", "BACKGROUND")
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null),
            searchTime())
        val connection = runBlocking { OnlineTariffDataSource(context).search(params).getOrThrow().items.first { it.changeCount > 0 } }
        // the service comes up before any connection is active (as when the details bind it first)
        val service = Robolectric.buildService(NavigationService::class.java).create()
        shadowOf(context).setComponentNameAndServiceForBindService(
            ComponentName(context, NavigationService::class.java), service.get().onBind(null))
        val activity = startApp()
        waitFor { activity.mStartupDone.get() }
        val banner = activity.findViewById<NavigationBannerView>(de.talnolor.android.R.id.navigation_banner)
        assertEquals(View.GONE, banner.visibility)

        // the connection's details; their navigate button starts the navigation
        val details = ConnectionDetailsScreen()
        details.arguments = Bundle().apply { putRequestParams(ConnectionDetailsScreen.ARG_REQUEST_PARAMS, params) }
        ConnectionState.forScreen(activity, details).select(connection, params)
        activity.talnolorViewNavigation.showView(details, 7)
        waitFor { details.view != null && details.selectedConnection != null }
        details.view!!.findViewById<View>(R.id.button_start_navigation).performClick()
        val nav = service.get().navigationController
        waitFor { nav.started && banner.visibility == View.VISIBLE }

        val instruction = banner.findViewById<TextView>(R.id.text_instruction)
        val current = nav.sectionIndex
        assertTrue(instruction.text.toString(), instruction.text.endsWith(connection.getSection(current).arrivalStop.location.name))

        // the next section's start (its alarm) moves the banner on to the next section, past zero-length ones
        val next = (current + 1 until connection.sectionCount).first {
            connection.getSection(it).lastStop.departureTime != connection.getSection(it).firstStop.arrivalTime
        }
        val nextSection = { shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.map { it.operation!! }
            .first { shadowOf(it).savedIntent.action == "de.talnolor.android.actions.START_NEXT_SECTION" }.send(); idle() }
        nextSection()
        assertEquals(next, nav.sectionIndex)
        assertTrue(instruction.text.toString(), instruction.text.endsWith(connection.getSection(next).arrivalStop.location.name))

        // the last section's end (its handler's alarm) is the destination: the navigation ends and the banner goes
        val sectionEnd = { shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.map { it.operation!! }
            .first { shadowOf(it).savedIntent.action == SectionNavigationHandler.ACTION_SECTION_END }.send(); idle() }
        while (nav.started && nav.sectionIndex < connection.sectionCount - 1) nextSection()
        if (nav.started) sectionEnd()
        assertFalse(nav.started)
        assertEquals(View.GONE, banner.visibility)
    }
}
