package de.rendavia.mticket

import android.view.View
import android.widget.TextView
import de.tickeos.mobile.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * The shop's password change screen (TickeosIntentBuilder.showChangeLoginCredentials, PasswordChangeFragment)
 * of the stand-in's logged-in customer: a wrong current password is refused with the stand-in's field
 * error; with the right one the new password is stored, and a later login with it succeeds.
 */
class ShopPasswordChangeTest : ShopTest() {

    @Test
    fun wrongCurrentPasswordRefusedNewOneStored() {
        stub.registerBackend("mobileShop.NativeLogin")
        logInCustomer()
        val activity = shownScreen { showChangeLoginCredentials() }
        val root = activity.window.decorView
        waitFor { inputs(root).size == 2 }
        val save = activity.findViewById<View>(R.id.tickeos_navigation_button)
        fun change(current: String, new: String) {
            inputs(root).zip(listOf(current, new)).forEach { (field, text) ->
                field.requestFocus(); field.setText(text); field.clearFocus()
            }
            save.performClick()
        }

        change("wrong", "tram-2027")
        waitFor { find(root, "Wrong password") }

        change("rail-2026", "tram-2027")
        waitFor { ShadowDialog.getLatestDialog() }
        assertEquals("Password changed",
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        assertTrue(login("tram-2027").authorizationTypes.isNotEmpty())
    }
}
