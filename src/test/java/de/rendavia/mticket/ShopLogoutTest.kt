package de.rendavia.mticket

import android.view.WindowManager
import app.talnolor.endBackgroundTasks
import app.talnolor.texts
import de.rendavia.mticket.session.SessionManager
import de.tickeos.mobile.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * The shop's settings (TickeosIntentBuilder.showInfo) with the stand-in's customer logged in: its
 * logout row blocks the screen while the logout runs, and when it has ended the screen takes touches
 * again, tells that the customer is logged out and offers the login.
 */
class ShopLogoutTest : ShopTest() {

    @Test
    fun logoutFreesTheScreen() {
        stub.registerBackend("mobileShop.NativeLogin")
        logInCustomer()
        val activity = screen { showInfo() }
        val root = activity.window.decorView
        waitFor { context.getString(R.string.logout) in texts(root) }

        click(root, context.getString(R.string.logout))
        endBackgroundTasks()

        assertFalse(SessionManager.isSessionValid(context))
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        assertEquals(context.getString(R.string.logout_success), ShadowDialog.getLatestDialog()
            .findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
        waitFor { context.getString(R.string.login) in texts(root) }
    }
}
