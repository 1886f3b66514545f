/*
 * The test runs one navigation from search to section change. It builds a trip search request,
 * sends it with HciClient and applies the reply to a ConnectionSearchResult, then picks a
 * connection with a change. That connection is saved as active before the service is created. The
 * created service's binder is then registered with Robolectric, so that
 * NavigationManagerProvider's bind reaches that service. The manager handed to the callback gets
 * the connection, and the test fires the service's start command and the next-section alarm by
 * hand. AppContextProvider, AppMainConfig.instance and History are process-wide, so they are set
 * first.
 */
package de.talnolor.navigation

import android.app.AlarmManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.talnolor.AppContextProvider
import app.talnolor.AppMainConfig
import app.talnolor.CalendarDate
import app.talnolor.ActiveConnectionHandler
import app.talnolor.ConnectionRequestParams
import app.talnolor.ConnectionSearchResult
import app.talnolor.HciClient
import app.talnolor.HciClientInfo
import app.talnolor.HciRequestBuilder
import app.talnolor.NavigationManagerCallback
import app.talnolor.SimpleNavigationManager
import app.talnolor.TariffRequestMapper
import app.talnolor.TripSearchRequest
import app.talnolor.idle
import app.talnolor.useHciStub
import app.talnolor.waitFor
import de.talnolor.data.Location
import de.talnolor.data.TalnolorDataTypes.ConnectionSortType
import de.talnolor.data.history.History
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.main.TalnolorApp
import de.talnolor.utils.AppUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Navigation along a connection found by the stand-in server: a screen binds NavigationService
 * through NavigationManagerProvider and hands the active connection to its manager; navigating it
 * starts the foreground service; the next-section alarm moves the progress on to the section after the change.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class NavigationServiceTest {

    /**
     * The service, the bind registration and the AlarmManager shadow all use this one application
     * object.
     */
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun startedNavigationRunsTheServiceAndFollowsTheSections() {
        AppContextProvider.setAppContext(context)
        // NAVIGATION_MODE is set on the config returned by useHciStub, so it has to come after
        // this assignment.
        AppMainConfig.instance = useHciStub()
        AppMainConfig.instance.properties.properties.setProperty("NAVIGATION_MODE", "BACKGROUND")
        History.resetRepositories()
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null), CalendarDate())
        val request = TripSearchRequest().apply { outDate = "20270315"; outTime = "080000"; numF = 4 }
        // The request is filled from params here, before the builder turns it into a TRIP_SEARCH
        // service request.
        TariffRequestMapper(HciClientInfo.configuration(), emptyMap(), null).fillRequest(request, request, params)
        val builder = HciRequestBuilder(AppUtils.getHciVersion(), "en", HciClientInfo.authentication(),
            HciClientInfo.configuration(), HciClientInfo.client(context))
        // The result starts empty with the same params; the reply is applied to it.
        val result = ConnectionSearchResult(params, emptyList(), emptyList(), false, false, CalendarDate(), null,
            ConnectionSortType.TIME_AUTO)
        // runBlocking holds the test thread until the reply is applied, so result.items is filled
        // when the next line reads it.
        runBlocking { result.applyResult(HciClient(context).send(builder.createServiceRequest(request, HCIServiceMethod.TRIP_SEARCH)), true, true) }
        // A connection with a change has more than one section, so a next section exists; first
        // throws if the reply has none.
        val connection = result.items.first { it.changeCount > 0 }

        // the connection to navigate is the active one when the service comes up (the manager
        // makes its section handlers only for the connection it is created with)
        ActiveConnectionHandler(context).save(connection, params)
        // The service is only created, not started; its controller loads the active connection
        // without blocking, hence the wait for dataLoaded.
        val service = Robolectric.buildService(NavigationService::class.java).create()
        waitFor { service.get().navigationController.dataLoaded }
        // Without this, Robolectric would not hand the binder of this service instance to the
        // provider's bindService.
        shadowOf(context).setComponentNameAndServiceForBindService(
            ComponentName(context, NavigationService::class.java), service.get().onBind(null))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = Fragment()
        // commitNow attaches the fragment at once, so it has an activity when the provider binds
        // through it.
        activity.supportFragmentManager.beginTransaction().add(screen, "details").commitNow()
        var manager: SimpleNavigationManager? = null
        NavigationManagerProvider.bindNavigationManager(screen, NavigationManagerCallback {
            manager = it
            it.setNavigationData(connection, params)
        })
        // started turns true once the manager begins navigating the data set in the callback.
        waitFor { manager?.started == true }
        val nav = manager!!

        // Robolectric only records startService, so startCommand runs onStartCommand by hand, and
        // that posts the foreground notification.
        assertEquals(NavigationService::class.java.name, shadowOf(context).nextStartedService.component!!.className)
        service.startCommand(0, 1)
        val notification = shadowOf(service.get()).lastForegroundNotification
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals("de.talnolor.android.action.SHOW_NAVIGATION", open.action)
        assertEquals(TalnolorApp::class.java.name, open.component!!.className)

        // the next section as the manager counts: past the current one, skipping zero-length ones
        val current = nav.sectionIndex
        // Example: with current 0 and section 1 departing at its arrival time, section 1 has zero
        // length and next is 2.
        val next = (current + 1 until connection.sectionCount).first {
            connection.getSection(it).lastStop.departureTime != connection.getSection(it).firstStop.arrivalTime
        }
        val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        alarms.map { it.operation!! }
            .first { shadowOf(it).savedIntent.action == "de.talnolor.android.actions.START_NEXT_SECTION" }.send()
        idle()

        assertEquals(next, nav.sectionIndex)
        val text = shadowOf(shadowOf(service.get()).lastForegroundNotification).contentText.toString()
        assertTrue(text, text.contains(connection.getSection(next).arrivalStop.location.name))
    }
}
