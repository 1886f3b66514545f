package app.talnolor

import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.data.Location
import de.talnolor.main.TalnolorApp
import de.talnolor.notification.registration.PushRegistrationHandler
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The push centre (nav action Push) lists a connection subscription and an interval subscription saved at the subscription stand-in, each with its stations. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionsScreenTest {

    /** The rows' start and destination texts. */
    private fun titles(list: RecyclerView): List<String> {
        list.layOut(4000)
        return (0 until list.childCount).map(list::getChildAt).mapNotNull { row ->
            row.findViewById<TextView>(de.talnolor.spf.R.id.text_subscr_departure)?.let {
                it.text.toString() + " - " + row.findViewById<TextView>(de.talnolor.spf.R.id.text_subscr_arrival).text
            }
        }
    }

    @Test
    fun subscriptionSavedAtTheServerIsListed() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        grantPermissions()
        AppMainConfig.instance = useHciStub().apply { properties.properties.setProperty("ENABLE_PUSH", "3") }
        PushRegistrationHandler.getInstance().setRegistrationId(context, "token-5")
        val time = searchTime()
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null), time)
        runBlocking {
            val connection = OnlineTariffDataSource(context).search(params).getOrThrow().items.first()
            AboRepository.save(context, PushAboFactory.createConnectionAbo(context, connection, params)!!, false)
            AboRepository.save(context, PushAboFactory.createIntervalAbo(context, connection, params, null)!!, false)
        }

        val intent = Intent(context, TalnolorApp::class.java).setAction(MainNavigationHandler.ACTION_SHOW_STACK)
            .putExtra(MainNavigationHandler.EXTRA_STACK, Push.tag)
        val controller = Robolectric.buildActivity(TalnolorApp::class.java, intent).setup()
        val activity = controller.get()
        idle()
        val screen = activity.talnolorViewNavigation.getCurrentScreen(true) as SubscriptionsFragment
        waitFor { titles(screen.subscriptionsList).size == 2 }
        assertEquals(listOf("Bergdorf - Seepark", "Bergdorf - Seepark"), titles(screen.subscriptionsList))
        // the screen's view models end with it, so none of their work reaches a later test's stores
        controller.pause().stop().destroy()
    }

    /** The pause switch (shown with PUSH_HIDE_GLOBAL_PUSH_PAUSE off) names the alarms' state through ValueMapper2's case 12: active, and paused once switched. */
    @Test
    fun pauseSwitchShowsPausedText() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        grantPermissions()
        AppMainConfig.instance = useHciStub().apply {
            properties.properties.setProperty("ENABLE_PUSH", "3")
            properties.properties.setProperty("PUSH_HIDE_GLOBAL_PUSH_PAUSE", "false")
        }
        PushRegistrationHandler.getInstance().setRegistrationId(context, "token-6")
        val intent = Intent(context, TalnolorApp::class.java).setAction(MainNavigationHandler.ACTION_SHOW_STACK)
            .putExtra(MainNavigationHandler.EXTRA_STACK, Push.tag)
        val controller = Robolectric.buildActivity(TalnolorApp::class.java, intent).setup()
        idle()
        val pauseSwitch = (controller.get().talnolorViewNavigation.getCurrentScreen(true) as SubscriptionsFragment).pauseSwitch!!
        assertEquals(context.getString(de.talnolor.spf.R.string.haf_push_pause_alarms_active), pauseSwitch.text.toString())
        pauseSwitch.performClick()
        idle()
        assertEquals(context.getString(de.talnolor.spf.R.string.haf_push_pause_alarms_pause), pauseSwitch.text.toString())
        controller.pause().stop().destroy()
    }
}
