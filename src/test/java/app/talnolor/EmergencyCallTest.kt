package app.talnolor

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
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

/** The emergency help: a click on a contact's phone number (ClickHandler 2) calls the contact. */
@RunWith(RobolectricTestRunner::class)
class EmergencyCallTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        EmergencyContactRepository.instance = null
        EmergencyContactDatabase.instance = null
    }

    @After
    fun tearDown() {
        EmergencyContactDatabase.instance?.close()
        EmergencyContactRepository.instance = null
        EmergencyContactDatabase.instance = null
    }

    @Test
    fun contactsNumberCallsTheContact() {
        val repository = EmergencyContactRepository.getInstance(context)
        repository.executor.execute(repository.InsertContactsTask(arrayOf(EmergencyContact("Anna", "+49 30 1234567", DrawableSpec(null, 0)))))
        grantPermissions()

        val activity = Robolectric.buildActivity(EmergencyHelpActivity::class.java).setup().get()
        waitFor { activity.adapter.itemCount == 1 }
        val list = activity.findViewById<RecyclerView>(de.talnolor.spf.R.id.emergency_contact_list)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<TextView>(de.talnolor.spf.R.id.emergency_contact_phonenumber).performClick()

        val call = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals(Uri.parse("tel:" + Uri.encode("+49 30 1234567")), call.data)
    }
}
