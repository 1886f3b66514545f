/*
 * Starts the app under Robolectric against the HCI stub and drives its shell through the navigator
 * exposed as talnolorViewNavigation. Each test sets up its config and data before startApp. Back
 * handling is checked through the back dispatcher, the current stack, the latest toast and
 * isFinishing. The other tests take an intent the app itself produced and start a new activity
 * with it: a dynamic shortcut, a push notification's content intent, or the navigation service's
 * foreground notification. They then wait for the expected screen. The departures helper turns a
 * departures board into its laid-out stop rows.
 */
package app.talnolor

import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.pm.ShortcutManager
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.stationtable.R
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.data.Location
import de.talnolor.navigation.NavigationService
import de.talnolor.notification.messaging.PushMessageHandler
import de.talnolor.notification.messaging.PushMessageProcessingListener
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.shortcuts.ShortcutCandidate
import de.talnolor.shortcuts.ShortcutType
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking

/**
 * The app shell: the back key goes back a screen, and asks before quitting on the first one; a
 * screen with a tab pager comes back after the screen opened over it; the start publishes the
 * dynamic shortcuts, and a shortcut opens what its key names; a push notification's tap opens what
 * its action names, the navigation's notification its map.
 */
@RunWith(RobolectricTestRunner::class)
class AppShellTest {

    @Test
    fun backGoesBackAScreenThenAsksBeforeQuitting() {
        useHciStub()
        val activity = startApp(camera = false)
        // Kept so that the first back press can be checked to return to this very stack object.
        val home = activity.talnolorViewNavigation.currentStack
        MainNavigationHandler(activity).performNavigation(activity, "departure")
        idle()
        assertTrue(activity.talnolorViewNavigation.getCurrentScreen(true) is StationTableRequestFragment)

        // The first press pops the departure screen: the start stack is current again, no toast is
        // shown and the activity keeps running.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertSame("back shows the first screen again", home, activity.talnolorViewNavigation.currentStack)
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        // On the start screen the first press only shows the quit hint; the second press, with no
        // idle in between, finishes the activity.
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
        // Back must bring back the same StationTableFragment instance, not a rebuilt one, and its
        // list must again lay out more than one departure row.
        assertSame(table, back)
        assertTrue("the board shows its departures again", waitFor { departures(back)?.takeIf { it.size > 1 } }.size > 1)
    }

    @Test
    fun theStartPublishesTheShortcutsAndABoardsShortcutOpensTheBoard() {
        // the shipped config (dynamic shortcuts on) that the shortcuts' task reads (MainConfig.instance)
        useHciStub()
        val context = ApplicationProvider.getApplicationContext<Application>()
        // a board searched earlier (as its search records it, off the main thread)
        thread { ConnectionShortcutHelper(context).shortcutDao.saveCandidate(ShortcutCandidate(ShortcutType.STATION_TABLE, "Lindenau Hbf")) }.join()
        startApp(camera = false)
        val manager = context.getSystemService(ShortcutManager::class.java)
        // singleOrNull keeps the wait going while zero or several shortcuts are published; exactly
        // one is expected.
        val shortcut = waitFor { manager.dynamicShortcuts.singleOrNull() }

        // A second activity is started with the shortcut's own intent, so the board is opened the
        // way the launcher would open it.
        val activity = startApp(shortcut.intent, camera = false)
        val table = waitFor { activity.talnolorViewNavigation.getCurrentScreen(true) as? StationTableFragment }
        assertEquals("Lindenau Hbf", table.viewModel.requestParams.startLocation!!.name)
        assertTrue(waitFor { departures(table)?.takeIf { it.size > 1 } }.size > 1)
    }

    @Test
    fun aNotificationsTapOpensItsConnection() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        AppMainConfig.instance = useHciStub().apply {
            properties.properties.setProperty("ENABLE_PUSH", "3")
            properties.properties.setProperty("ENABLE_PUSH_LIST_OPENS_DETAILS", "true")
        }
        PushRegistrationHandler.getInstance().setRegistrationId(context, "token-6")
        // a connection's push subscription, saved at the subscription stand-in
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null), searchTime())
        val connection = runBlocking { OnlineTariffDataSource(context).search(params) }.getOrThrow().items.first()
        val abo = PushAboFactory.createConnectionAbo(context, connection, params)!!
        runBlocking { AboRepository.save(context, abo, false) }
        // a message for it becomes a notification (SHOW_CONNECTION_DETAILS), whose tap starts the app
        PushMessageHandler(context, object : PushMessageProcessingListener {
            override fun onSuccess() {}
            override fun onError() {}
        }).onMessage(mapOf("message" to "Late", "appInfo" to "type=0;sid=" + abo.id))
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals("de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS", intent.action)

        val activity = startApp(intent, camera = false)
        val details = waitFor { activity.talnolorViewNavigation.getCurrentScreen(true) as? ConnectionDetailsScreen }
        assertEquals(connection.reconstructionKey, waitFor { details.selectedConnection }.reconstructionKey)
        // Push is itself the stack object, so assertSame checks that the details were opened on
        // the push stack.
        assertSame("it opens over the push centre", Push, activity.talnolorViewNavigation.currentStack)
    }

    @Test
    fun theNavigationsNotificationTapOpensItsMap() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        AppMainConfig.instance = useHciStub().apply { properties.properties.setProperty("NAVIGATION_MODE", "BACKGROUND") }
        // a navigation along the active connection, running in its service (SHOW_NAVIGATION)
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null), searchTime())
        ActiveConnectionHandler(context).save(runBlocking { OnlineTariffDataSource(context).search(params) }.getOrThrow().items.first(), params)
        // The service is created, and the test waits until its navigation controller has started.
        // Binds to its component are then routed to the service's own binder, so the app's
        // bindService reaches it. Only after that does startCommand run, and the content intent of
        // the foreground notification it posts is taken.
        val service = Robolectric.buildService(NavigationService::class.java).create()
        waitFor { service.get().navigationController.started }
        shadowOf(context).setComponentNameAndServiceForBindService(ComponentName(context, NavigationService::class.java), service.get().onBind(null))
        service.startCommand(0, 1)
        val intent = shadowOf(shadowOf(service.get()).lastForegroundNotification.contentIntent).savedIntent

        val activity = startApp(intent, camera = false)
        waitFor { activity.talnolorViewNavigation.getCurrentScreen(true) as? NavigationMapFragment }
    }

    /** The departure rows of the table's departures board, laid out. */
    private fun departures(table: StationTableFragment): List<View>? {
        val board = table.childFragmentManager.fragments.filterIsInstance<StationTableResultScreen>().firstOrNull { it.isDeparture }
        val list = board?.view?.findViewById<RecyclerView>(R.id.list_station) ?: return null
        list.layOut(20000)
        val adapter = list.adapter as StationTableAdapter
        // getChildAdapterPosition gives -1 (NO_POSITION) for children not bound to an item; those
        // and any non-StopEntryItem rows, such as headers, are dropped.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .filter { list.getChildAdapterPosition(it).let { p -> p >= 0 && adapter.getItem(p) is StopEntryItem } }
    }
}
