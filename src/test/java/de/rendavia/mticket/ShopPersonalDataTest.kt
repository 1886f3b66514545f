package de.rendavia.mticket

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.AsyncTask
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.view.View
import app.talnolor.idle
import de.rendavia.mticket.fragment.customerdata.CustomerDataFragment
import de.tickeos.mobile.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowPausedAsyncTask

/**
 * The shop's personal data screen (TickeosIntentBuilder.showPersonalData) of the stand-in's logged-in
 * customer: it shows the stored name, and a changed first name saved with the screen's action button
 * is stored by the stand-in. Opened on top of another screen (as the options' personal data item opens
 * it), the screen closes once the stand-in has taken the save. Filling from a contact (ContactDataLoader)
 * reads the contact's company only when the contact has no postal address.
 */
class ShopPersonalDataTest : ShopTest() {

    @Test
    fun changedNameIsStored() {
        stub.registerBackend("mobileShop.NativeLogin")
        logInCustomer()
        val activity = shownScreen { showPersonalData() }
        val firstName = waitFor { inputs(activity.window.decorView).find { it.text.toString() == "Anna" } }
        assertTrue(inputs(activity.window.decorView).any { it.text.toString() == "Berg" })

        // typed into the field, which takes the value when the focus leaves it
        firstName.requestFocus()
        firstName.setText("Anne")
        firstName.clearFocus()
        val save = activity.findViewById<View>(R.id.tickeos_navigation_button)
        save.performClick()
        val stored = "\"anna@example.org\": {\"firstname\": \"Anne\", \"lastname\": \"Berg\"}"
        // stored, and the screen has taken the answer (it turns its button off while it saves)
        waitFor { stored in state() && save.isEnabled }
        assertTrue(stored in state())
    }

    @Test
    fun savedDataClosesTheScreenOpenedOnTop() {
        stub.registerBackend("mobileShop.NativeLogin")
        logInCustomer()
        val activity = screen { showProductList() }
        val held = mutableListOf<Runnable>()
        ShadowPausedAsyncTask.overrideExecutor { held += it }
        activity.eosFragmentManager.showFragment(CustomerDataFragment(), null, 0, null, true, "CustomerDataFragment", -1)
        idle()
        ShadowPausedAsyncTask.overrideExecutor(null)
        held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute)
        val root = activity.window.decorView
        val firstName = waitFor { inputs(root).find { it.text.toString() == "Anna" } }

        firstName.requestFocus()
        firstName.setText("Anne")
        firstName.clearFocus()
        val save = activity.findViewById<View>(R.id.tickeos_navigation_button)
        save.performClick()
        waitFor { "\"firstname\": \"Anne\"" in state() && save.isEnabled }
        idle()
        // the stand-in answered success: the form is gone, the screen below is back
        assertTrue(inputs(root).none { it.text.toString() == "Anne" || it.text.toString() == "Berg" })
    }

    @Test
    fun contactCompanyIsReadOnlyForAContactWithoutAddress() {
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        Contacts.rows.clear()
        Contacts.rows[StructuredPostal.CONTENT_ITEM_TYPE] = listOf(arrayOf<Any?>("Berlin", "Main Street 12", "10115", "Germany"))
        Contacts.rows[Organization.CONTENT_ITEM_TYPE] = listOf(arrayOf<Any?>("Rail Ltd"))
        val loader = ContactDataLoader(Uri.parse("content://com.android.contacts/contacts/7"), context)
        val withAddress = loader.loadContactData()
        assertEquals("Main Street", withAddress["street"])
        assertFalse(withAddress.toString(), withAddress.containsKey("company"))

        // the contact's address removed, the next read of the same contact takes its company
        Contacts.rows.remove(StructuredPostal.CONTENT_ITEM_TYPE)
        assertEquals("Rail Ltd", loader.loadContactData()["company"])
    }

    /** The contacts provider with one contact, whose data rows by kind the test sets (the columns that are asked, in order). */
    class Contacts : ContentProvider() {
        companion object {
            val rows = mutableMapOf<String, List<Array<Any?>>>()
        }

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) =
            MatrixCursor(projection).apply { rows[selectionArgs!![0]].orEmpty().forEach { addRow(it) } }

        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
    }
}
