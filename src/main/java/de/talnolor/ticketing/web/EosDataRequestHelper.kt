/*
 * Serves customer data and customer storage requests from a ticket web page. The JSON is parsed
 * and checked, the request is sent to the shop connector, and each answer is reported through
 * screen.reportEosResult. Every answer carries the MD5 hash of provider plus JSON, and that same
 * hash is returned at once, so the page can match answers that arrive later. If the page asks for
 * a login and nobody is logged in, the request is parked in companion fields, which all instances
 * share, and is replayed once, either on a login event (heard only between start and stop) or on
 * resume.
 */
package de.talnolor.ticketing.web

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import de.talnolor.ticketing.EosLoginEventListener
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.utils.EncryptionUtils
import app.talnolor.CustomerDataListener
import app.talnolor.CustomerStorageCallback
import app.talnolor.DeleteResultListener
import app.talnolor.TicketEosConnectorProvider
import com.google.gson.Gson
import app.talnolor.SaveResultListener
import app.talnolor.ServiceLocator
import app.talnolor.TicketWebScreen

class EosDataRequestHelper(
    context: FragmentActivity,
    screen: TicketWebScreen
) : TicketLifecycleObserver(context, screen), EosLoginEventListener {

    private val connectorLazy = lazy(TicketEosConnectorProvider.INSTANCE)

    /**
     * Perform the eos shop functionality
     */
    fun handleEosRequest(provider: String, jsonData: String): String {
        val data = Gson().fromJson(jsonData, ProviderJsonData::class.java)
        // The non-null assertion throws if the locator has no connector; login screens go through
        // connectorLazy instead.
        val connector = ServiceLocator.get(TicketEosConnector::class.java)!!

        // the hash to identify the request on the web side
        val hash =  EncryptionUtils.md5(provider + jsonData)

        if ("eos_shop_customer_storage" == provider) {
            // Since && binds tighter than ||, this rejects a missing key, a missing name, or a
            // "set" without a value; for example a "get" with a name but no key reports
            // error_query before any login handling.
            if (data.key == null || "set" == data.request && data.value == null || data.name == null) {
                // request not valid
                screen.reportEosResult(hash, provider, "error_query", null)
                return hash
            }
        }

        // The login detour happens only when the page asks for it; otherwise a logged-out user
        // goes straight to the connector.
        if (data.showLoginScreen && !connector.isUserLoggedIn(activity)) {
            // user should login - but is not => start login and rerun function on resume
            loginPending = true
            connectorLazy.value?.showLoginScreen(activity, true)
            // Provider and JSON are kept in raw form so the replay goes through the same parsing
            // and checks.
            pendingProvider = provider
            pendingJsonData = jsonData
            return hash
        }

        // Customer data supports only "get"; any other request value is reported as error_query.
        if ("eos_shop_customer_data" == provider) {
            if ("get" == data.request) {
                connector.getCustomerData(activity, object: CustomerDataListener {
                    override fun onCustomerData(customerData: String) {
                        screen.reportEosResult(hash, provider, "ok", customerData)
                    }

                    override fun onError() {
                        screen.reportEosResult(hash, provider, "error_provider", null)
                    }
                })
            } else {
                // invalid request
                screen.reportEosResult(hash, provider, "error_query", null)
            }

        } else if ("eos_shop_customer_storage" == provider) {
            if ("get" == data.request) {
                // The non-null assertions rely on the key and name check at the top; this callback
                // only ever reports "ok".
                connector.getFromCustomerStorage(activity, data.name!!, data.key!!, CustomerStorageCallback { value -> screen.reportEosResult(hash, provider, "ok", value) })

            } else if ("set" == data.request) {
                connector.saveIntoCustomerStorage(activity, data.name!!, data.key!!, data.value!!, object: SaveResultListener {
                    override fun onSuccess() {
                        screen.reportEosResult(hash, provider, "ok", null)
                    }

                    override fun onError() {
                        screen.reportEosResult(hash, provider, "error_provider", null)
                    }
                })

            } else if ("delete" == data.request) {
                connector.deleteFromCustomerStorage(activity, data.name!!, data.key!!, object: DeleteResultListener {
                    override fun onSuccess() {
                        screen.reportEosResult(hash, provider, "ok", null)
                    }

                    override fun onError() {
                        screen.reportEosResult(hash, provider, "error_provider", null)
                    }
                })
            } else {
                // invalid request
                screen.reportEosResult(hash, provider, "error_query", null)
            }

        } else {
            // An unknown provider still gets its hash back, together with a no_provider answer.
            screen.reportEosResult(hash, provider, "no_provider", null)
        }

        return hash
    }

    override fun onUserLoggedIn() {
        // check if pending request and run if pending
        checkLoginTrigger()
    }

    override fun onUserLoggedOut() {
        // do nothing in this case
    }

    /**
     * Check if login event arrived
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun checkLoginTrigger() {
        // Copied to locals so the null checks hold while the shared companion fields may change.
        val provider = pendingProvider
        val json = pendingJsonData

        if (loginPending && provider != null && json != null) {
            // Cleared before the replay so that a later resume or login event does not run the
            // same request twice.
            loginPending = false

            // check user - no user => error
            val switchConnector = connectorLazy.value
            if (switchConnector != null && switchConnector.isUserLoggedIn(activity)) {
                handleEosRequest(provider, json)
            } else {
                val hash = EncryptionUtils.md5(provider + json)
                // Without a connector or a logged-in user, the page gets no_user under the hash of
                // the parked request.
                screen.reportEosResult(hash, provider,  "no_user", null)
            }

            pendingProvider = null
            pendingJsonData = null
        }
    }

    /**
     * Add or remove login listener for screen active state
     */
    override fun start() {
        // The login listener is added here and removed in stop, so login events reach this helper
        // only while it is started.
        super.start()
        connectorLazy.value
                ?.addLoginEventListener(this)
    }

    /**
     * Add or remove login listener for screen active state
     */
    override fun stop() {
        super.stop()
        connectorLazy.value
                ?.removeLoginEventListener(this)
    }

    /**
     * Companion fields belong to the class, so a request parked by one instance can be replayed by
     * another, for example after the activity is recreated.
     */
    companion object {
        @Deprecated("")
        private var loginPending = false
        @Deprecated("")
        private var pendingProvider: String? = null
        @Deprecated("")
        private var pendingJsonData: String? = null
    }
}
