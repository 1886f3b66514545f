package de.rendavia.mticket

import android.app.Application
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import de.rendavia.mticket.session.SessionManager
import de.tickeos.mobile.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.time.Duration

/**
 * The shop's login screen (TickeosIntentBuilder.showLogin) behind a licence with native login (without
 * it the screen hides its user name and password), against the stand-in's customer: a wrong password
 * shows the code's wrong-login message and leaves no session; the right one logs the customer in (the
 * session holds the stand-in's token).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class ShopLoginTest {
    private val stub = ShopBackendStub()
    private val context: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        runCatching { SessionManager.logout(context) }
        stub.stop()
    }

    @Test
    fun rightPasswordLogsInWrongOneShowsError() {
        stub.registerBackend("mobileShop.NativeLogin")
        val activity = Robolectric.buildActivity(TickeosActivity::class.java,
            TickeosIntentBuilder().showLogin().create(context)
                .putExtra(TickeosActivity.EXTRA_NO_TAB_ENTER_ACTION, true)).setup().get()
        idle(200)
        fun login(password: String) {
            activity.findViewById<EditText>(R.id.tv_username).setText("anna@example.org")
            activity.findViewById<EditText>(R.id.tv_password).setText(password)
            activity.findViewById<android.view.View>(R.id.btn_login).performClick()
        }

        login("wrong")
        waitFor { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(context.getString(R.string.error_wrong_auth), dialog.findViewById<TextView>(android.R.id.message).text.toString())
        assertFalse(SessionManager.isSessionValid(context))
        dialog.dismiss()

        login("rail-2026")
        waitFor { SessionManager.isSessionValid(context) }
        assertEquals("anna@example.org", SessionManager.getUsername(context))
        assertTrue(SessionManager.getLoginData(context)[0].header.value.startsWith("Bearer "))
        assertTrue(URL(stub.url("/state")).readText().contains("\"sessions\": [\"anna@example.org\"]"))
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < end) {
            idle(100)
            Thread.sleep(20)
        }
    }
}
