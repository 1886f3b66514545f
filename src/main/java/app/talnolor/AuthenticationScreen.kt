package app.talnolor

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.utils.UiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * The app's sign-in at its OpenID sign-in service (config OPENID_AUTH_URL, OPENID_TOKEN_URL,
 * OPENID_CLIENT_ID): the sign-in button opens the service's sign-in page in the browser, which sends
 * the customer back to the app by the redirect link "<scheme>://redirect?code=...&state=..."; the
 * screen hands the link to its [DeepLinkHandler] when it is shown again, and [authenticate] exchanges
 * the code for the customer's token, which the token provider "de.talnolor.auth.TOKEN"
 * ([OpenIdTokenProvider]) answers from then on. Like the OpenID dialog it tells the result by the
 * local broadcast "de.talnolor.openid.action.AUTH_RESULT" (extra "de.talnolor.openid.extra.AUTH_RESULT":
 * SUCCEEDED, or CANCELED from its cancel button); a screen of its own (not a child of another
 * screen) then closes.
 */
abstract class AuthenticationScreen : ScreenHolder() {

    /** Whether the sign-in service sent the customer back since the sign-in page was opened. */
    @JvmField
    var redirected = false

    /** The state that the sign-in page was opened with; the redirect must carry it back. */
    private var state: String? = null

    /** The link last handed to the [DeepLinkHandler]. */
    private var handledIntent: Intent? = null

    private var signInButton: Button? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setTitle(R.string.haf_nav_title_login)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(Button(context).apply {
                setText(R.string.haf_nav_title_login)
                setOnClickListener { openSignInPage() }
                signInButton = this
            })
            addView(Button(context).apply {
                setText(R.string.haf_cancel)
                setOnClickListener { finish("CANCELED") }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        val intent = requireActivity().intent
        if (intent != null && intent !== handledIntent && intent.data?.scheme == getString(R.string.haf_interapp_intent_filter_scheme)) {
            handledIntent = intent
            DeepLinkHandler(this).handleIntent(intent)
        }
        // back from the sign-in page without being sent back: the page may be opened again
        if (!redirected) {
            signInButton?.isEnabled = true
        }
    }

    private fun redirectUri() = getString(R.string.haf_interapp_intent_filter_scheme) + "://redirect"

    private fun openSignInPage() {
        val newState = UUID.randomUUID().toString()
        state = newState
        redirected = false
        signInButton?.isEnabled = false
        val page = Uri.parse(MainConfig.instance.getString("OPENID_AUTH_URL", "")).buildUpon()
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("client_id", MainConfig.instance.getString("OPENID_CLIENT_ID", ""))
            .appendQueryParameter("redirect_uri", redirectUri())
            .appendQueryParameter("state", newState)
            .build()
        startActivity(Intent(Intent.ACTION_VIEW, page))
    }

    /**
     * Exchanges the sign-in service's grant ([grantType] "code": an authorization code) for the
     * customer's token at the token address. [source] tells where the grant came from ("redirect":
     * the sign-in page's redirect, "inter_app": a link of another app); a [state] other than null must
     * be the one the sign-in page was opened with.
     */
    fun authenticate(source: String, state: String?, grantType: String, grant: String) {
        if (state != null && state != this.state) {
            signInFailed()
            return
        }
        this.state = null
        val context = requireContext().applicationContext
        lifecycleScope.launch {
            val token = withContext(Dispatchers.IO) { runCatching { requestToken(grantType, grant) }.getOrNull() }
            if (token == null) {
                signInFailed()
            } else {
                OpenIdTokenProvider.store(context, token)
                UiUtils.showToast(context, R.string.haf_message_login_successful)
                finish("SUCCEEDED")
            }
        }
    }

    /** The sign-in service refused the sign-in or sent back no code: the customer may try again. */
    fun signInFailed() {
        context?.let { UiUtils.showToast(it, R.string.haf_message_login_failed) }
        signInButton?.isEnabled = true
    }

    private fun requestToken(grantType: String, grant: String): String? = OpenIdTokenProvider.requestToken(
        mapOf("grant_type" to "authorization_code", grantType to grant, "redirect_uri" to redirectUri())).second

    private fun finish(status: String) {
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(
            Intent("de.talnolor.openid.action.AUTH_RESULT").putExtra("de.talnolor.openid.extra.AUTH_RESULT", status))
        if (parentFragment == null) {
            FragmentUtils.getNavigator(this).goBack()
        }
    }
}
