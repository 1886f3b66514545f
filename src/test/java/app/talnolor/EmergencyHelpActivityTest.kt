/*
 * Runs the emergency help flow under Robolectric. A contact is written through the repository's
 * executor, the app is switched to the kids dial, and the menu item's started intent is replayed
 * into the help activity, whose single row is tapped twice. The repository and database singletons
 * are cleared around each test, so every run begins without a stored instance.
 */
package app.talnolor

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.menu.navigationactions.KidsConnection
import de.talnolor.emergencycontact.storage.room.EmergencyContact
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The kids dial's menu action opens the emergency help, which lists the stored contacts; a tap sends them the message by SMS, a tap on a number calls it. */
@RunWith(RobolectricTestRunner::class)
class EmergencyHelpActivityTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Both singletons start null, so the getInstance call in the test builds them anew instead
        // of reusing another test's store.
        EmergencyContactRepository.instance = null
        EmergencyContactDatabase.instance = null
    }

    @After
    fun tearDown() {
        // The database is closed before its field is nulled; otherwise the reference to the open
        // handle would be dropped.
        EmergencyContactDatabase.instance?.close()
        EmergencyContactRepository.instance = null
        EmergencyContactDatabase.instance = null
    }

    @Test
    fun menuActionOpensHelpWithStoredContacts() {
        val repository = EmergencyContactRepository.getInstance(context)
        // The insert is only queued on the repository's executor, which is why the adapter's item
        // count is awaited further down.
        repository.executor.execute(repository.InsertContactsTask(arrayOf(EmergencyContact("Anna", "+49 30 1234567", DrawableSpec(null, 0)))))

        val host = startApp()
        KidsConnection.execute(host, host.talnolorViewNavigation)
        // The menu click is made only once the kids dial screen is current.
        waitFor { host.talnolorViewNavigation.getCurrentScreen() as? DialRequestFragment }
        shadowOf(host).clickMenuItem(de.talnolor.spf.R.id.emergency_menu_item)
        val intent: Intent = shadowOf(host).nextStartedActivity
        assertEquals(EmergencyHelpActivity::class.java.name, intent.component!!.className)

        // Robolectric records the started intent but does not launch it, so the activity is built
        // from that intent; setup() takes it through create, start and resume.
        val activity = Robolectric.buildActivity(EmergencyHelpActivity::class.java, intent).setup().get()
        waitFor { activity.adapter.itemCount == 1 }
        val list = activity.findViewById<RecyclerView>(de.talnolor.spf.R.id.emergency_contact_list)
        // A RecyclerView creates view holders only after it is measured and laid out; without
        // these calls findViewHolderForAdapterPosition(0) returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Anna", row.findViewById<android.widget.TextView>(de.talnolor.spf.R.id.emergency_contact_name).text.toString())

        row.findViewById<android.view.View>(de.talnolor.spf.R.id.emergency_contact_container).performClick()
        // nextStartedActivity hands back started intents one at a time in order, so each tap is
        // checked against the intent it started.
        val sms = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        assertEquals(Uri.parse("smsto:" + Uri.encode("+49 30 1234567")), sms.data)

        // a tap on the contact's number calls it (ClickHandler 2)
        row.findViewById<android.view.View>(de.talnolor.spf.R.id.emergency_contact_phonenumber).performClick()
        val call = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals(Uri.parse("tel:" + Uri.encode("+49 30 1234567")), call.data)
    }
}
