package de.rendavia.mticket

import android.view.View
import de.tickeos.mobile.android.R
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The shop's personal data screen (TickeosIntentBuilder.showPersonalData) of the stand-in's logged-in
 * customer: it shows the stored name, and a changed first name saved with the screen's action button
 * is stored by the stand-in.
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
}
