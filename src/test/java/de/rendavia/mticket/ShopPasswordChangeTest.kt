package de.rendavia.mticket

import android.os.AsyncTask
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import de.rendavia.mticket.internal.TickeosLibraryInternal
import de.rendavia.mticket.model.login.LoginResponse
import de.rendavia.mticket.request.login.LoginRequest
import de.rendavia.mticket.session.SessionManager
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
        TickeosLibraryInternal.initialize(context)
        SessionManager.loginAuthorization(context, "anna@example.org", login("rail-2026").authorizationTypes, true)

        // the screen's requests run once it is shown (as in ShopPersonalDataTest)
        val held = mutableListOf<Runnable>()
        ShadowPausedAsyncTask.overrideExecutor { held += it }
        val activity = screen { showChangeLoginCredentials() }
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
        waitFor { find(root, "Wrong password") }

        change("rail-2026", "tram-2027")
        waitFor { ShadowDialog.getLatestDialog() }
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
}
