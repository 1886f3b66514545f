/*
 * Runs the settings screen's push switch against the HciStub server. A push user is registered,
 * one region abo is stored and the agreement is accepted, then the push button is clicked and the
 * dialog's negative button is chosen. Afterwards the agreement is off, the local abos are gone,
 * the stored user id is empty, and a SubscrUserUpdate for the old user id fails at the server with
 * "unknown user".
 */
package app.talnolor

import android.app.Application
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.RegionPushAbo
import de.talnolor.data.push.PushDatabase
import de.talnolor.data.rss.RssDatabase
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_SubscrUserUpdate
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.spf.R
import de.talnolor.ui.view.SettingsButton
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Settings: turning the push agreement off deletes the push user at the subscription stand-in and drops the stored subscriptions. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PushRemovalTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun pushOffDeletesTheUserAtTheServerAndTheLocalSubscriptions() {
        AppContextProvider.setAppContext(context)
        // With PUSH_USER_AGREEMENT_REQUIRED true and the agreement stored as accepted, the push
        // button opens the dialog whose negative button turns push off.
        HciStub.configure(context).properties.properties.apply {
            setProperty("ENABLE_PUSH", "1")
            setProperty("PUSH_USER_AGREEMENT_REQUIRED", "true")
        }
        val registration = PushRegistrationHandler.getInstance()
        registration.setRegistrationId(context, "token-9")
        // The user id is read before the switch-off, since afterwards the handler gives an empty
        // one.
        val userId = registration.getUserId(context)
        val pushDb = Room.inMemoryDatabaseBuilder(context, PushDatabase::class.java).allowMainThreadQueries().build()
        val rssDb = Room.inMemoryDatabaseBuilder(context, RssDatabase::class.java).allowMainThreadQueries().build()
        PushStore.setInstance(PushStore(pushDb.dao()))
        RssChannelRepository.setInstance(RssChannelRepository(rssDb.dao()))
        runBlocking { pushDb.dao().storeAbo(RegionPushAbo(7)) }
        PushPreferences.putBoolean(context, "user_agreement", true)

        // A plain FragmentActivity hosts the settings fragment. commitNow attaches it at once, so
        // requireView works on the next line.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = SettingsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        screen.requireView().findViewById<SettingsButton>(R.id.button_settings_push).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The switch-off runs asynchronously, and the wait ends when the agreement flag is
        // cleared.
        waitFor { !PushPermissionHelper.isAgreementAccepted(context) }

        assertFalse(PushPermissionHelper.isAgreementAccepted(context))
        assertFalse(pushDb.dao().hasAnyAbos())
        assertEquals("", registration.getUserId(context))
        val update = HCIServiceRequest_SubscrUserUpdate().apply { this.userId = userId }
        // Sends the update for the old user id through AboRepository. runCatching keeps the
        // expected failure as a value, so its message can be checked.
        val error = runCatching { runBlocking { AboRepository.send(context, update, HCIServiceMethod.SUBSCR_USER_UPDATE) } }.exceptionOrNull()
        // The failure must name an unknown user, showing that the server no longer has the deleted
        // one.
        assertTrue(error?.message ?: "user still known", error!!.message!!.contains("unknown user"))
        pushDb.close()
        rssDb.close()
    }
}
