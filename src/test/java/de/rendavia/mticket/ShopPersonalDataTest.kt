package de.rendavia.mticket

import android.os.AsyncTask
import android.view.View
import app.talnolor.idle
import de.rendavia.mticket.fragment.customerdata.CustomerDataFragment
import de.tickeos.mobile.android.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowPausedAsyncTask

/**
 * The shop's personal data screen (TickeosIntentBuilder.showPersonalData) of the stand-in's logged-in
 * customer: it shows the stored name, and a changed first name saved with the screen's action button
 * is stored by the stand-in. Opened on top of another screen (as the options' personal data item opens
 * it), the screen closes once the stand-in has taken the save.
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
}
