/*
 * Starts a login by sending a request built from a server id and request code through a request
 * task. On success it stores the returned account data as the session, then hands the access token
 * to the caller's callback. Failures go to the supplied error listener.
 */
package de.rendavia.mticket.fragment.login.connect

import android.content.Context
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.model.tconnect.AuthCodeRequest
import de.rendavia.mticket.model.tconnect.TConnectAuthResponse
import de.rendavia.mticket.request.ErrorListener
import de.rendavia.mticket.request.HttpRequestTask
import de.rendavia.mticket.request.tconnect.TConnectDataRequest
import de.rendavia.mticket.session.SessionManager

class TConnectLoginRequester {
    private class TConnectAuthHandler(
        private val context: Context,
        private val tokenCallback: TokenCallback,
        errorListener: ErrorListener
    ) : HttpRequestTask<Any?>(errorListener) {
        override fun onSuccess(response: Any?) {
            // A null response logs an error, and then requireNotNull throws
            // IllegalArgumentException before any session is stored or the callback runs.
            val authResponse = response as TConnectAuthResponse?
            requireNotNull(authResponse) {
                LogCat.e("TConnectHandler", "TConnectAuthResponse == null")
            }
            // The session is written before the callback fires, so a caller that reacts to the
            // token already finds the user logged in.
            SessionManager.loginTconnect(
                context,
                authResponse.accessToken,
                authResponse.email,
                authResponse.firstName,
                authResponse.lastName
            )
            tokenCallback.onTokenReceived(authResponse.accessToken)
        }

        override fun onTaskDone() {
        }
    }

    fun startTConnectLogin(
        serverId: String,
        requestCode: String,
        context: Context,
        errorListener: ErrorListener,
        resultListener: TokenCallback
    ) {
        val code = AuthCodeRequest(serverId, requestCode)
        val request = TConnectDataRequest(context, code)
        // A new handler is created for each login, carrying the context and callback it needs when
        // the response arrives.
        TConnectAuthHandler(context, resultListener, errorListener).execute(request)
    }
}
