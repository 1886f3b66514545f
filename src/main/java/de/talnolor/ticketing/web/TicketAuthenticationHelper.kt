package de.talnolor.ticketing.web

import androidx.fragment.app.FragmentActivity
import app.talnolor.TicketWebScreen

/**
 * Base for helpers that answer token requests from a ticket web screen; each subclass sends the
 * result back to that screen.
 */
abstract class TicketAuthenticationHelper(
    context: FragmentActivity,
    screen: TicketWebScreen
) : TicketLifecycleObserver(context, screen) {

    /**
     * Called when a login token is requested.
     * The authenticationHelper should send the token to the screen.
     * @param token The token which was requested
     * @param allowAuthentication If true, a login is started when no token is available
     */
    abstract fun requestToken(token: String, allowAuthentication: Boolean)

    /**
     * Cancels the ongoing task.
     */
    abstract fun cancel()
}
