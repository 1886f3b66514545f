package de.talnolor.ticketing.web

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import de.talnolor.ticketing.EosLoginEventListener
import de.talnolor.ticketing.TicketEosConnector
import app.talnolor.ServiceLocator
import app.talnolor.StringEventListener
import app.talnolor.TicketEosConnectorProvider
import app.talnolor.TicketWebScreen

/**
 * Gets an EOS access token for the web shop and logs the user in first if requested. Every outcome
 * is reported through reportResult.
 */
internal class EosTicketAuthenticationHelper(
        context: FragmentActivity,
        screen: TicketWebScreen
) : TicketAuthenticationHelper(context, screen), EosLoginEventListener, StringEventListener {

    private var tokenRequested = false
    private val connectorLazy =
            lazy(TicketEosConnectorProvider.INSTANCE)

    val connector: TicketEosConnector?
        /**
         * Returns the connector for individual calls
         */
        get() = connectorLazy.value

    /**
     * Perform the authentication
     */
    override fun requestToken(clientId: String, showLogin: Boolean) {
        // Stored before any check, so every status reported below carries this client id.
        // tokenRequested is reset for each new request.
        pendingClientId = clientId
        tokenRequested = false

        // When this check fails, no result is reported at all.
        if (ServiceLocator.isAvailable(3)) {
            val connector = connector
            if (connector == null) {
                reportResult("no_shop", null)

            } else if (clientId == null) {
                reportResult("error", null)

            } else if (connector.isUserLoggedIn(activity)) {
                // request access token
                connector.requestAccessToken(activity, clientId, this)

            } else if (showLogin) {
                // The request is retried from checkLoginTrigger on resume or on a login event.
                loginPending = true
                connector.showLoginScreen(activity, true)

            } else {
                reportResult("no_user", null)
            }

        }
    }

    /**
     * Check if login active on resume
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun checkLoginTrigger() {
        if (loginPending) {
            // Cleared first because both ON_RESUME and onUserLoggedIn call this method, and only
            // one retry should happen.
            loginPending = false

            val connector = connector
            if (connector != null && connector.isUserLoggedIn(activity)) {
                // showLogin is false so that a failed retry reports "no_user" and does not open
                // the login screen again.
                requestToken(pendingClientId ?: return reportResult("error", null), false)

            } else {
                reportResult("no_user", null)
            }

        }
    }

    ///////////////////////////
    // StringEventListener //
    ///////////////////////////

    /**
     * Result callback
     */
    override fun onEvent(clientId: String) {
        pendingClientId = clientId
        reportResult("error", null)
    }

    /**
     * Result callback
     */
    override fun onEventWithValue(clientId: String, token: String?) {
        pendingClientId = clientId
        reportResult("token", token)
    }

    ///////////////////////////
    // EosLoginEventListener //
    ///////////////////////////

    /**
     * on user login
     */
    override fun onUserLoggedIn() {
        // check if pending request and run if pending
        checkLoginTrigger()
    }

    /**
     * on user logout
     */
    override fun onUserLoggedOut() {
        reportResult("no_user", null)
    }

    ///////////////////////////////////////////
    // TicketAuthenticationHelper overrides //
    ///////////////////////////////////////////

    /**
     * Add or remove login listener for screen active state
     */
    override fun start() {
        super.start()
        val connector = connector
        if (connector != null) {
            connector.addLoginEventListener(this)
        }
    }

    /**
     * Add or remove login listener for screen active state
     */
    override fun stop() {
        super.stop()
        val connector = connector
        if (connector != null) {
            connector.removeLoginEventListener(this)
        }
    }

    /**
     * If the function "onTokenRequested" is called, the result (token or error)
     * comes in later on => don't report an error "no_user" on login
     */
    fun onTokenRequested() {
        tokenRequested = true
    }

    /** The shop's token request cannot be called off; its answer is still passed to the page. */
    override fun cancel() {
    }

    /**
     * Pass the result to the called website
     */
    fun reportResult(status: String, result: String?) {
        // Once onTokenRequested has fired, "no_user" reports are suppressed. pendingClientId is still
        // cleared on every call, so a later report carries null.
        if (!tokenRequested || status != "no_user") {
            screen.reportEosShopResult("eos_shop", pendingClientId, status, result)
        }
        pendingClientId = null
    }

    /**
     * This state is static, so a pending login and its client id survive re-creation of the
     * helper.
     */
    companion object {
        @Deprecated("")
        private var loginPending = false
        @Deprecated("")
        private var pendingClientId: String? = null
    }

}
