/*
 * Opens the emergency contacts screen with the show-stack intent. It then adds and deletes
 * contacts through the views, the screen's methods and the repository. Setup and teardown set the
 * repository and database singletons to null, and the database is closed after each test, so every
 * test starts with a new store. rows waits until the adapter count matches and then lays the list
 * out, so row views exist. open writes the minimum count into a new config before the app starts.
 */
package app.talnolor

import android.app.Application
import android.content.Intent
import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.app.menu.navigationactions.EmergencyContacts
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase
import de.talnolor.main.TalnolorApp
import de.talnolor.spf.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The emergency contacts screen (nav action emergency_contacts): a contact without a number is refused; one is added, listed and deleted. */
@RunWith(RobolectricTestRunner::class)
class EmergencyContactsScreenTest {

    @Before
    fun setUp() {
        // The singletons are cleared first so no contacts carry over from an earlier test.
        EmergencyContactRepository.instance = null
        EmergencyContactDatabase.instance = null
    }

    @After
    fun tearDown() {
        // The database is closed before its reference is dropped.
        EmergencyContactDatabase.instance?.close()
        EmergencyContactRepository.instance = null
        EmergencyContactDatabase.instance = null
    }

    private fun rows(screen: EmergencyContactsScreen, count: Int): RecyclerView {
        val list = screen.requireView().findViewById<RecyclerView>(R.id.emergency_contact_list)
        // This waits until the adapter holds exactly the expected count.
        waitFor { screen.adapter.itemCount == count }
        // The list is measured and laid out at a fixed size by hand, so its rows exist as
        // children.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        return list
    }

    private val context = ApplicationProvider.getApplicationContext<Application>()

    private fun open(minCount: Int = 0): EmergencyContactsScreen {
        AppContextProvider.setAppContext(context)
        // The minimum count goes into a new config as a string. It defaults to 0, so deleting is
        // allowed unless a test asks otherwise.
        AppMainConfig(context, ConfigProperties(context)).properties.properties.setProperty("EMERGENCY_CONTACT_MIN_COUNT", "$minCount")
        val intent = Intent(context, TalnolorApp::class.java).setAction(MainNavigationHandler.ACTION_SHOW_STACK)
            .putExtra(MainNavigationHandler.EXTRA_STACK, EmergencyContacts.tag)
        // The stack tag opens the app on the contacts screen, and the cast fails otherwise.
        return startApp(intent).talnolorViewNavigation.getCurrentScreen() as EmergencyContactsScreen
    }

    @Test
    fun contactIsRefusedWithoutNumberThenAddedListedAndDeleted() {
        val screen = open()
        val root = screen.requireView()
        rows(screen, 0)

        root.findViewById<EditText>(R.id.emergency_contact_input_name).setText("Anna")
        root.findViewById<android.view.View>(R.id.emergency_contact_add).performClick()
        // A contact without a phone number sets an error on that field.
        assertNotNull(screen.phoneNumberInput.error)
        // The pause gives any add a moment to finish before the list is checked to be still empty.
        Thread.sleep(200)
        rows(screen, 0)

        screen.phoneNumberInput.setText("+49 30 1234567")
        root.findViewById<android.view.View>(R.id.emergency_contact_add).performClick()
        // With a number given, the same add leads to exactly one row.
        val row = rows(screen, 1).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Anna", row.findViewById<TextView>(R.id.emergency_contact_name).text.toString())
        // The repository holds the number as it was entered.
        assertEquals("+49 30 1234567", EmergencyContactRepository.getInstance(context).contacts.value!!.single().phoneNumber)

        // Tapping the row asks for confirmation, and the positive button confirms the delete.
        row.findViewById<android.view.View>(R.id.emergency_contact_container).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        rows(screen, 0)
    }

    @Test
    fun deleteTaskRemovesTheContacts() {
        val screen = open()
        screen.phoneNumberInput.setText("+49 30 1234567")
        screen.addContact()
        rows(screen, 1)
        val repository = EmergencyContactRepository.getInstance(context)
        // All the current contacts are deleted through the repository's executor, without going
        // through the screen.
        repository.executor.execute(repository.DeleteContactsTask(repository.contacts.value!!.toTypedArray()))
        rows(screen, 0)
    }

    @Test
    fun deletingIsRefusedAtTheMinimumCount() {
        // With a minimum of one, the only contact may not be deleted.
        val screen = open(minCount = 1)
        screen.nameInput.setText("Anna")
        screen.phoneNumberInput.setText("+49 30 1234567")
        screen.addContact()
        val row = rows(screen, 1).findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<android.view.View>(R.id.emergency_contact_container).performClick()
        val question = ShadowDialog.getLatestDialog() as AlertDialog
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Confirming shows another dialog in place of the question, and the contact is not
        // deleted.
        assertTrue(ShadowDialog.getLatestDialog() !== question && ShadowDialog.getLatestDialog().isShowing)
        Thread.sleep(200)
        idle()
        // After the pause the repository still holds the one contact.
        assertEquals(1, EmergencyContactRepository.getInstance(context).contacts.value!!.size)
    }
}
