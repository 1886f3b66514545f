/*
 * Robolectric tests of the push centre, SubscriptionsFragment, inside TalnolorApp. Subscriptions
 * reach the server in one of two ways: AboRepository.save with abos built by PushAboFactory from a
 * searched Bergdorf to Seepark connection, or the planner's details screen and its push editor.
 * The Push stack is then opened, either by an ACTION_SHOW_STACK intent or through
 * MainNavigationHandler, and titles reads the rows as "start - destination". Every test sets a
 * registration id on PushRegistrationHandler before its subscription work. The pause tests check
 * the switch texts and, by a SUBSCR_DETAILS request, the server's status. Each test ends by
 * destroying its activity or calling endBackgroundTasks.
 */
package app.talnolor

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.switchmaterial.SwitchMaterial
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.data.Location
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_SubscrDetails
import de.talnolor.hci.model.HCIServiceResult_SubscrDetails
import de.talnolor.hci.model.HCISubscrStatus
import de.talnolor.main.TalnolorApp
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The push centre (nav action Push) lists a connection subscription and an interval subscription saved at the subscription stand-in, each with its stations. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionsScreenTest {

    /** The rows' start and destination texts. */
    private fun titles(list: RecyclerView): List<String> {
        // The list is laid out with 4000 before its children are read, so the rows the caller
        // expects exist as child views.
        list.layOut(4000)
        // Rows without a text_subscr_departure view give null and are dropped, so only
        // subscription rows are titled.
        return (0 until list.childCount).map(list::getChildAt).mapNotNull { row ->
            row.findViewById<TextView>(de.talnolor.spf.R.id.text_subscr_departure)?.let {
                // For a Bergdorf to Seepark subscription this gives "Bergdorf - Seepark".
                it.text.toString() + " - " + row.findViewById<TextView>(de.talnolor.spf.R.id.text_subscr_arrival).text
            }
        }
    }

    @Test
    fun subscriptionSavedAtTheServerIsListed() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        grantPermissions()
        // The push flag is set on the new config before the activity starts, so the app is built
        // with it.
        AppMainConfig.instance = useHciStub().apply { properties.properties.setProperty("ENABLE_PUSH", "3") }
        PushRegistrationHandler.getInstance().setRegistrationId(context, "token-5")
        val time = searchTime()
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null), time)
        runBlocking {
            val connection = OnlineTariffDataSource(context).search(params).getOrThrow().items.first()
            // The third argument false is passed as it stands. The !! fails the test at once if
            // the factory builds no abo.
            AboRepository.save(context, PushAboFactory.createConnectionAbo(context, connection, params)!!, false)
            // The interval abo comes from the same connection, so both rows carry the same title
            // and the expected list holds it twice.
            AboRepository.save(context, PushAboFactory.createIntervalAbo(context, connection, params, null)!!, false)
        }

        val intent = Intent(context, TalnolorApp::class.java).setAction(MainNavigationHandler.ACTION_SHOW_STACK)
            .putExtra(MainNavigationHandler.EXTRA_STACK, Push.tag)
        val controller = Robolectric.buildActivity(TalnolorApp::class.java, intent).setup()
        val activity = controller.get()
        // Queued work runs before the current screen is read, so that screen is already the push
        // centre.
        idle()
        val screen = activity.talnolorViewNavigation.getCurrentScreen(true) as SubscriptionsFragment
        // Both saved subscriptions have to arrive as rows before the titles are compared.
        waitFor { titles(screen.subscriptionsList).size == 2 }
        assertEquals(listOf("Bergdorf - Seepark", "Bergdorf - Seepark"), titles(screen.subscriptionsList))
        // the screen's view models end with it, so none of their work reaches a later test's stores
        controller.pause().stop().destroy()
    }

    /** With the shipped config, a connection of the planner subscribed by its details' push button (its editor's Ok) is listed. */
    @Test
    fun connectionSubscribedFromItsDetailsIsListed() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        useHciStub()
        // The app starts from its shipped config, with no properties changed.
        val activity = startApp()
        PushRegistrationHandler.getInstance().setRegistrationId(context, "token-7")
        val navigation = activity.talnolorViewNavigation
        showConnectionRequestResult(activity, ConnectionRequestParams(Location("Westfeld", 1, null), Location("Universität", 1, null), searchTime(), true))
        // The wait yields the connection list only once the overview is current and a layout pass
        // has given it at least one row.
        val overview = waitFor { (navigation.getCurrentScreen(true) as? ConnectionOverviewFragment)?.view?.findViewById<RecyclerView>(R.id.list_connection)?.takeIf { it.layOut(); it.childCount > 0 } }
        overview.getChildAt(0).performClick()
        val details = waitFor { navigation.getCurrentScreen(true) as? ConnectionDetailsScreen }
        // The push button is pressed only after the details screen holds a non-null
        // selectedConnection.
        waitFor { details.selectedConnection }
        details.requireView().findViewById<View>(R.id.button_push).performClick()
        val editor = waitFor { navigation.getCurrentScreen(true) as? PushSubscribeScreen }
        idle()
        editor.requireView().findViewById<View>(R.id.push_interval_save).performClick()
        // The editor leaving the navigation marks the end of its save.
        waitFor { navigation.getCurrentScreen(true) !is PushSubscribeScreen }

        // The push centre is opened from the menu handler here, not by intent, because the
        // activity is already running.
        MainNavigationHandler(activity).performNavigation(activity, Push.tag)
        val screen = waitFor { navigation.getCurrentScreen(true) as? SubscriptionsFragment }
        waitFor { titles(screen.subscriptionsList).isNotEmpty() }
        assertEquals(listOf("Westfeld - Universität"), titles(screen.subscriptionsList))
        endBackgroundTasks()
    }

    /** An interval subscription's row opens its overview, whose pause-today switch pauses it at the subscription stand-in, stays on and tells so. */
    @Test
    fun pauseTodaySwitchPausesTheSubscription() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        grantPermissions()
        useHciStub()
        PushRegistrationHandler.getInstance().setRegistrationId(context, "token-8")
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null), searchTime())
        // The abo is kept beyond the setup, because status() needs its id to query the server.
        val abo = runBlocking {
            val connection = OnlineTariffDataSource(context).search(params).getOrThrow().items.first()
            PushAboFactory.createIntervalAbo(context, connection, params, null)!!.also { AboRepository.save(context, it, false) }
        }
        val intent = Intent(context, TalnolorApp::class.java).setAction(MainNavigationHandler.ACTION_SHOW_STACK)
            .putExtra(MainNavigationHandler.EXTRA_STACK, Push.tag)
        val controller = Robolectric.buildActivity(TalnolorApp::class.java, intent).setup()
        val navigation = controller.get().talnolorViewNavigation
        idle()
        val list = (navigation.getCurrentScreen(true) as SubscriptionsFragment).subscriptionsList
        waitFor { titles(list).isNotEmpty() }
        // the row opens its buttons; its details button opens the overview of the subscription
        (0 until list.childCount).map(list::getChildAt).firstNotNullOf { it.findViewById<View>(R.id.container_subscr) }.performClick()
        idle()
        // After the row expands, a new layout pass gives its buttons bounds and visibility, and
        // only a shown details button is clicked.
        list.layOut(4000)
        (0 until list.childCount).map(list::getChildAt).firstNotNullOf { it.findViewById<View>(R.id.btn_subscr_details)?.takeIf(View::isShown) }.performClick()
        val overview = waitFor { navigation.getCurrentScreen(true) as? ConnectionOverviewFragment }
        // the subscription loaded (its interval shows), as the switch pauses it
        val switch = waitFor { overview.view?.takeIf { it.findViewById<View>(R.id.text_intervall).isShown }
            ?.findViewById<SwitchMaterial>(R.id.switch_push_pause_today)?.takeIf { it.isShown } }
        switch.performClick()
        // status() asks the server for the subscription's details with the same user id and the
        // abo's id as an int. If the details are null, the status is null and the wait continues.
        suspend fun status() = (AboRepository.send(context, HCIServiceRequest_SubscrDetails().apply {
            userId = PushRegistrationHandler.getInstance().getUserId(context)
            subscrId = abo.id.toInt()
        }, HCIServiceMethod.SUBSCR_DETAILS) as HCIServiceResult_SubscrDetails).details?.status
        // status is a suspend function, so each check blocks on runBlocking inside waitFor until
        // the server reports SNOOZED_TODAY.
        waitFor { runBlocking { status() } == HCISubscrStatus.SNOOZED_TODAY }
        // the message, then the abo read again with its pause
        waitFor { context.getString(R.string.haf_push_ov_pausetoday) in texts(controller.get().window.decorView) }
        endBackgroundTasks()
        // The switch is read only after the background tasks end, so it stays checked after the
        // abo is read again.
        assertTrue(switch.isChecked)
        controller.pause().stop().destroy()
    }

    /** The pause switch (shown with PUSH_HIDE_GLOBAL_PUSH_PAUSE off) names the alarms' state through ValueMapper2's case 12: active, and paused once switched. */
    @Test
    fun pauseSwitchShowsPausedText() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        grantPermissions()
        AppMainConfig.instance = useHciStub().apply {
            properties.properties.setProperty("ENABLE_PUSH", "3")
            // With this property off, the fragment creates pauseSwitch, and the !! below relies on
            // that.
            properties.properties.setProperty("PUSH_HIDE_GLOBAL_PUSH_PAUSE", "false")
        }
        PushRegistrationHandler.getInstance().setRegistrationId(context, "token-6")
        val intent = Intent(context, TalnolorApp::class.java).setAction(MainNavigationHandler.ACTION_SHOW_STACK)
            .putExtra(MainNavigationHandler.EXTRA_STACK, Push.tag)
        val controller = Robolectric.buildActivity(TalnolorApp::class.java, intent).setup()
        idle()
        val pauseSwitch = (controller.get().talnolorViewNavigation.getCurrentScreen(true) as SubscriptionsFragment).pauseSwitch!!
        // Before the click, the switch names the alarms as active; the same switch names them
        // paused after the click and idle.
        assertEquals(context.getString(de.talnolor.spf.R.string.haf_push_pause_alarms_active), pauseSwitch.text.toString())
        pauseSwitch.performClick()
        idle()
        assertEquals(context.getString(de.talnolor.spf.R.string.haf_push_pause_alarms_pause), pauseSwitch.text.toString())
        // The activity is taken through pause, stop and destroy before the test returns.
        controller.pause().stop().destroy()
    }
}
