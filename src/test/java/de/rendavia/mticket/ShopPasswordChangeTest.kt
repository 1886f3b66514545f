package de.rendavia.mticket

import android.os.AsyncTask
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.talnolor.idle
import de.rendavia.mticket.fragment.password.PasswordChangeFragment
import de.tickeos.mobile.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask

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

    /**
     * Opened on top of another screen, as the options' credentials item opens it: a save that answers after
     * the customer has left the screen (back, then the dialog's leave button) leaves the window taking touches.
     */
    @Test
    fun windowTakesTouchesWhenSaveAnswersAfterLeaving() {
        stub.registerBackend("mobileShop.NativeLogin")
        logInCustomer()
        val activity = screen { showProductList() }
        val held = mutableListOf<Runnable>()
        ShadowPausedAsyncTask.overrideExecutor { held += it }
        activity.eosFragmentManager.showFragment(PasswordChangeFragment(), null, 0, null, true, "CustomerLoginCredentialsFragment", -1)
        idle()
        ShadowPausedAsyncTask.overrideExecutor(null)
        held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute)
        val root = activity.window.decorView
        waitFor { inputs(root).size == 2 }
        inputs(root).zip(listOf("rail-2026", "tram-2027")).forEach { (field, text) ->
            field.requestFocus(); field.setText(text); field.clearFocus()
        }
        held.clear()
        ShadowPausedAsyncTask.overrideExecutor { held += it }
        activity.findViewById<View>(R.id.tickeos_navigation_button).performClick()
        ShadowPausedAsyncTask.overrideExecutor(null)
        activity.onBackPressed()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        held.forEach { it.run() }
        idle()
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }
}
