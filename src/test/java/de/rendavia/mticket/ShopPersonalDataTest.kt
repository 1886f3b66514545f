package de.rendavia.mticket

import android.os.AsyncTask
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import de.rendavia.mticket.internal.TickeosLibraryInternal
import de.rendavia.mticket.model.login.LoginResponse
import de.rendavia.mticket.request.login.LoginRequest
import de.rendavia.mticket.session.SessionManager
import de.tickeos.mobile.android.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowPausedAsyncTask

/**
 * The shop's personal data screen (TickeosIntentBuilder.showPersonalData) of the stand-in's logged-in
 * customer: it shows the stored name, and a changed first name saved with the screen's action button
 * is stored by the stand-in.
 */
class ShopPersonalDataTest : ShopTest() {

    @Test
    fun changedNameIsStored() {
        stub.registerBackend("mobileShop.NativeLogin")
        // logged in as the login screen does it, in the initialized library
        TickeosLibraryInternal.initialize(context)
        val login = LoginRequest.createLogin(context,
            de.rendavia.mticket.model.login.LoginRequest("anna@example.org", "rail-2026")).execute() as LoginResponse
        SessionManager.loginAuthorization(context, "anna@example.org", login.authorizationTypes, true)

        // the screen's requests run once it is shown, as on a device (the stand-in answers at once; an
        // answer that comes before the screen is in its window is dropped by the screen)
        val held = mutableListOf<Runnable>()
        ShadowPausedAsyncTask.overrideExecutor { held += it }
        val activity = screen { showPersonalData() }
        ShadowPausedAsyncTask.overrideExecutor(null)
        held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute)
        val firstName = waitFor { input(activity.window.decorView, "Anna") }
        assertTrue(input(activity.window.decorView, "Berg") != null)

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

    private fun input(view: View, text: String): EditText? = when {
        view is EditText && view.isShown && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { input(view.getChildAt(it), text) }
        else -> null
    }
}
