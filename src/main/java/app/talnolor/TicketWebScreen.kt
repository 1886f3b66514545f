package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.talnolor.ticketing.web.EosDataRequestHelper
import de.talnolor.ticketing.web.EosTicketAuthenticationHelper
import de.talnolor.ticketing.web.OpenidTicketAuthenticationHelper
import de.talnolor.ticketing.web.TicketAuthenticationHelper
import de.talnolor.ticketing.web.TicketLifecycleObserver
import org.json.JSONObject

/**
 * Web screen of the web ticketing: a [WebViewScreen] whose page is told the results of the
 * requests it made to the app (shop data, shop login, authentication tokens) by calling its
 * JavaScript result functions.
 */
open class TicketWebScreen : WebViewScreen() {

    /** Shop context handed over to the page, empty when none. */
    val shopContext: String?
        get() = arguments?.getString(EXTRA_SHOP_CONTEXT)

    /** Key the page uses to rebuild an earlier shop state, empty when none. */
    val reconstructionKey: String?
        get() = arguments?.getString(EXTRA_RECONSTRUCTION_KEY)

    /** Additional data of the tariff result the page was opened for, null when none. */
    val tariffResultAdditionalData: String?
        get() = arguments?.getString(EXTRA_TARIFF_RESULT_ADDITIONAL_DATA)

    /** Ticket provider the page was opened for, null when none. */
    val provider: String?
        get() = arguments?.getString(EXTRA_PROVIDER)

    /** The token and data helpers of the page's bridge, started and stopped with the screen. */
    private val helpers = mutableListOf<TicketLifecycleObserver>()

    /** Adds the bridge (TicketJavaScriptInterface) that the page's script calls as "WebViewTicketing". */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val activity = requireActivity()
        val authenticators = hashMapOf<String, TicketAuthenticationHelper>("openid" to OpenidTicketAuthenticationHelper(activity, this),
            "eos_shop" to EosTicketAuthenticationHelper(activity, this))
        val dataRequests = EosDataRequestHelper(activity, this)
        helpers.clear()
        helpers.addAll(authenticators.values + dataRequests)
        webView.addJavascriptInterface(TicketJavaScriptInterface(viewLifecycleOwner, activity, FragmentUtils.getNavigation(this), shopContext,
            reconstructionKey, tariffResultAdditionalData, provider, authenticators, dataRequests) { webView.loadUrl(it) }, "WebViewTicketing")
        return view
    }

    override fun onStart() {
        super.onStart()
        helpers.forEach { it.start() }
    }

    override fun onStop() {
        helpers.forEach { it.stop() }
        super.onStop()
    }

    /** Answers a data request (customer data or customer storage) identified by [hash]. */
    fun reportEosResult(hash: String, provider: String?, status: String, data: String?) {
        callPage("onEosResult", hash, provider, status, data)
    }

    /** Answers a shop login request of the page's client [clientId]. */
    fun reportEosShopResult(provider: String, clientId: String?, status: String, result: String?) {
        callPage("onEosShopResult", provider, clientId, status, result)
    }

    /** Answers the page's request for an authentication [token] of [provider]. */
    fun sendAuthenticationResult(provider: String, token: String?, status: String, value: String?) {
        callPage("onAuthenticationResult", provider, token, status, value)
    }

    /** Calls [function] of the shown page with the quoted [args]; does nothing without a page. */
    private fun callPage(function: String, vararg args: String?) {
        val view = webView ?: return
        val call = args.joinToString(",", "javascript:$function(", ")") { if (it == null) "null" else JSONObject.quote(it) }
        // Results come from listeners on any thread; the page is called on the UI thread.
        view.post { view.loadUrl(call) }
    }

    companion object {
        private const val EXTRA_SHOP_CONTEXT = "de.talnolor.ticketing.web.TicketWebScreen.SHOP_CONTEXT"
        private const val EXTRA_RECONSTRUCTION_KEY = "de.talnolor.ticketing.web.TicketWebScreen.RECONSTRUCTION_KEY"
        private const val EXTRA_TARIFF_RESULT_ADDITIONAL_DATA = "de.talnolor.ticketing.web.TicketWebScreen.TARIFF_RESULT_ADDITIONAL_DATA"
        private const val EXTRA_PROVIDER = "de.talnolor.ticketing.web.TicketWebScreen.PROVIDER"

        /** Arguments of a ticket web screen showing [url]. */
        @JvmStatic
        fun arguments(
            url: String?,
            shopContext: String?,
            reconstructionKey: String?,
            tariffResultAdditionalData: String?,
            provider: String?,
            showRefreshButton: Boolean
        ): Bundle = Bundle().apply {
            putString("de.talnolor.framework.WebViewScreen.URL", url)
            putBoolean("de.talnolor.framework.WebViewScreen.SHOW_REFRESH_BUTTON", showRefreshButton)
            putString(EXTRA_SHOP_CONTEXT, shopContext)
            putString(EXTRA_RECONSTRUCTION_KEY, reconstructionKey)
            putString(EXTRA_TARIFF_RESULT_ADDITIONAL_DATA, tariffResultAdditionalData)
            putString(EXTRA_PROVIDER, provider)
        }

        @JvmStatic
        fun newInstance(
            url: String?,
            shopContext: String?,
            reconstructionKey: String?,
            tariffResultAdditionalData: String?,
            provider: String?,
            showRefreshButton: Boolean
        ): TicketWebScreen = TicketWebScreen().apply {
            arguments = arguments(url, shopContext, reconstructionKey, tariffResultAdditionalData, provider, showRefreshButton)
        }

        @JvmStatic
        fun createInstance(
            url: String?,
            shopContext: String?,
            reconstructionKey: String?,
            tariffResultAdditionalData: String?,
            provider: String?,
            showRefreshButton: Boolean
        ): TicketWebScreen = newInstance(url, shopContext, reconstructionKey, tariffResultAdditionalData, provider, showRefreshButton)
    }
}
