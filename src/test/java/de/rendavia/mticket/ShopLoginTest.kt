package de.rendavia.mticket

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import de.rendavia.mticket.session.SessionManager
import de.tickeos.mobile.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The shop's login screen (TickeosIntentBuilder.showLogin) behind a licence with native login (without
 * it the screen hides its user name and password), against the stand-in's customer: a wrong password
 * shows the code's wrong-login message and leaves no session; the right one logs the customer in (the
 * session holds the stand-in's token).
 */
class ShopLoginTest : ShopTest() {

    @Test
    fun rightPasswordLogsInWrongOneShowsError() {
        stub.registerBackend("mobileShop.NativeLogin")
        val activity = screen { showLogin() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        fun login(password: String) {
            activity.findViewById<EditText>(R.id.tv_username).setText("anna@example.org")
            activity.findViewById<EditText>(R.id.tv_password).setText(password)
            activity.findViewById<android.view.View>(R.id.btn_login).performClick()
        }

        login("wrong")
        val dialog = waitFor { ShadowDialog.getLatestDialog() }
        assertEquals(context.getString(R.string.error_wrong_auth), dialog.findViewById<TextView>(android.R.id.message).text.toString())
        assertFalse(SessionManager.isSessionValid(context))
        dialog.dismiss()

        login("rail-2026")
        waitFor { SessionManager.isSessionValid(context) }
        assertEquals("anna@example.org", SessionManager.getUsername(context))
        assertTrue(SessionManager.getLoginData(context)[0].header.value.startsWith("Bearer "))
        assertTrue(state().contains("\"sessions\": [\"anna@example.org\"]"))
    }
}
