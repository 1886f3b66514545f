/*
 * Answers a screen's token request with a token read from ProviderStore, running the store's login
 * action and reading once more when none is found and login is allowed. Results go to
 * sendAuthenticationResult tagged "openid": "token" with the value, "error" when login still
 * yields none, or "no_user" when login is not allowed.
 */
package de.talnolor.ticketing.web

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.talnolor.ProviderStore
import app.talnolor.TicketWebScreen
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class OpenidTicketAuthenticationHelper(
    activity: FragmentActivity,
    screen: TicketWebScreen
) : TicketAuthenticationHelper(activity, screen) {

    /**
     * Created on the first request as a child of the scope's job and then kept; cancelChildren
     * leaves it active for later requests.
     */
    private var job: Job? = null

    override fun requestToken(token: String, allowLogin: Boolean) {
        // Runs every request under one parent job so cancel() can stop each request still waiting on the store or the login.
        val parent = job ?: SupervisorJob(screen.lifecycleScope.coroutineContext[Job]).also { job = it }
        screen.lifecycleScope.launch(parent) {
            // first try with existing token.
            if (sendFreshToken(token)) return@launch

            // no token, log in?
            if (allowLogin) {
                if (authenticateAndSend(token)) return@launch
                screen.sendAuthenticationResult("openid", token, "error", null)
                return@launch
            }
            screen.sendAuthenticationResult("openid", token, "no_user", null)
            return@launch
        }
    }

    override fun cancel() {
        job?.cancelChildren()
    }

    private suspend fun authenticateAndSend(token: String): Boolean {
        val authenticateAction = ProviderStore.getValue<Any>(
            activity,
            "de.talnolor.auth.LOGIN",
            null
        )
        // With no login action in the store, login is skipped and the token is still read again.
        @Suppress("UNCHECKED_CAST")
        (authenticateAction as (suspend (TicketWebScreen) -> Unit)?)?.invoke(screen)
        return sendFreshToken(token)
    }

    /**
     * ensureActive throws if the request was cancelled during the lookup, so a cancelled request
     * sends no result.
     */
    private suspend fun sendFreshToken(token: String): Boolean {
        val authToken = ProviderStore.getValue(
            activity,
            "de.talnolor.auth.TOKEN",
            null
        ) as String?
        coroutineContext.ensureActive()
        if (authToken == null) return false
        screen.sendAuthenticationResult("openid", token, "token", authToken)
        return true
    }

}
