package de.rendavia.mticket

import android.app.Application
import android.os.AsyncTask
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import de.rendavia.mticket.internal.TickeosLibraryInternal
import de.rendavia.mticket.model.login.LoginResponse
import de.rendavia.mticket.request.login.LoginRequest
import de.rendavia.mticket.session.SessionManager
import de.tickeos.mobile.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.time.Duration

/**
 * The shop's password change screen (TickeosIntentBuilder.showChangeLoginCredentials, PasswordChangeFragment)
 * of the stand-in's logged-in customer: a wrong current password is refused with the stand-in's field
 * error; with the right one the new password is stored, and a later login with it succeeds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class ShopPasswordChangeTest {
    private val stub = ShopBackendStub()
    private val context: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        runCatching { SessionManager.logout(context) }
        stub.stop()
    }

    @Test
    fun wrongCurrentPasswordRefusedNewOneStored() {
        stub.registerBackend("mobileShop.NativeLogin")
        TickeosLibraryInternal.initialize(context)
        SessionManager.loginAuthorization(context, "anna@example.org", login("rail-2026").authorizationTypes, true)

        val held = mutableListOf<Runnable>()
        ShadowPausedAsyncTask.overrideExecutor { held += it }
        val activity = Robolectric.buildActivity(TickeosActivity::class.java,
            TickeosIntentBuilder().showChangeLoginCredentials().create(context)
                .putExtra(TickeosActivity.EXTRA_NO_TAB_ENTER_ACTION, true)).setup().get()
        ShadowPausedAsyncTask.overrideExecutor(null)
        held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute)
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
        waitFor { shown(root, "Wrong password") }
        assertTrue(shown(root, "Wrong password"))

        change("rail-2026", "tram-2027")
        waitFor { ShadowDialog.getLatestDialog() != null }
        assertEquals("Password changed",
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        assertTrue(login("tram-2027").authorizationTypes.isNotEmpty())
    }

    private fun login(password: String) = LoginRequest.createLogin(context,
        de.rendavia.mticket.model.login.LoginRequest("anna@example.org", password)).execute() as LoginResponse

    private fun inputs(view: View): List<EditText> = when {
        view is EditText && view.isShown -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { inputs(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun shown(view: View, text: String): Boolean = when {
        view is TextView && view.isShown && view.text.toString() == text -> true
        view is ViewGroup -> (0 until view.childCount).any { shown(view.getChildAt(it), text) }
        else -> false
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
