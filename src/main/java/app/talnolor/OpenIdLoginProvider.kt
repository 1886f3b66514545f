/*
 * The returned function does its work on the main thread: it pushes a new login screen over the
 * given ticket screen, then suspends until either a local broadcast with the auth result action
 * arrives or the login screen is destroyed. Both paths remove the receiver, and so does cancelling
 * the caller's coroutine. The broadcast's intent is not read, so the function returns the same way
 * whether the sign-in succeeded or not; callers learn the outcome elsewhere, e.g. from the token
 * provider.
 */
package app.talnolor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import talnolor.app.ui.screens.LoginFragment2
import kotlin.coroutines.resume

/**
 * The app's login provider "de.talnolor.auth.LOGIN" (registered at start, string
 * haf_class_name_runtime_config_provider_auth_login), as OpenidTicketAuthenticationHelper calls it:
 * shows the login screen over the ticket web screen and returns once the sign-in has a result or the
 * login screen is closed.
 */
class OpenIdLoginProvider : ValueProvider<suspend (TicketWebScreen) -> Unit> {

    override val key: String
        get() = "de.talnolor.auth.LOGIN"

    /**
     * Nothing is shown when the value is fetched; the login screen only appears each time the
     * returned function is called with a screen.
     */
    override suspend fun getValue(context: Context, config: Bundle): suspend (TicketWebScreen) -> Unit = { screen ->
        withContext(Dispatchers.Main) {
            val login = LoginFragment2()
            val broadcasts = LocalBroadcastManager.getInstance(screen.requireContext())
            // The isActive checks let only the first of the two events resume the coroutine.
            suspendCancellableCoroutine<Unit> { done ->
                val receiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        // The receiver removes itself first, so a later result broadcast no longer
                        // reaches it.
                        broadcasts.unregisterReceiver(this)
                        if (done.isActive) done.resume(Unit)
                    }
                }
                broadcasts.registerReceiver(receiver, IntentFilter("de.talnolor.openid.action.AUTH_RESULT"))
                done.invokeOnCancellation { broadcasts.unregisterReceiver(receiver) }
                // Closing the login screen without a result also ends the wait.
                login.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY && done.isActive) {
                        broadcasts.unregisterReceiver(receiver)
                        done.resume(Unit)
                    }
                })
                // The screen is pushed only after the receiver and the observer are in place, so a
                // result sent right away is not missed.
                FragmentUtils.getNavigator(screen).push(login, 7)
            }
        }
    }
}
