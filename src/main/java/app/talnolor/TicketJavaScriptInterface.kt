/*
 * Gives a ticketing web page in a WebView a set of @JavascriptInterface methods for reading
 * context values fixed at construction, storing tickets, starting payments, navigating and
 * tracking events. Tickets from fetchTicket and setTicket are built by createTicket, written to
 * TicketStorage, and then followed by an entitlement sync through the shared syncService. Payment
 * and availability calls look up a service by key in AppRegistry and run in a coroutine that waits
 * for the lifecycle to be started. Replies to the page go through callbackListener as
 * "javascript:" strings posted on the UI thread. Values the page puts are kept in a per-instance
 * WebsiteDataHolder.
 */
package app.talnolor

import android.util.Base64
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.navigationactions.TicketWeb
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.hci.model.HCIBookingResult
import de.talnolor.net.hci.HciJson
import com.google.gson.JsonParseException
import de.talnolor.proguard.Keep
import de.talnolor.spf.R
import de.talnolor.ticketing.Ticket
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.ticketing.web.EosDataRequestHelper
import de.talnolor.ticketing.web.TicketAuthenticationHelper
import de.talnolor.ticketing.web.TicketStorage
import de.talnolor.tracking.Webbug
import de.talnolor.utils.AppUtils
import de.talnolor.utils.UiUtils
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * The getters below return the constructor strings unchanged, and authenticators are looked up by
 * the provider name the page passes.
 */
class TicketJavaScriptInterface(
    private val lifecycleOwner: LifecycleOwner,
    private val activity: FragmentActivity,
    talnolorViewNavigation: ViewNavigation,
    private val shopContext: String?,
    private val reconstructionKey: String?,
    private val tariffResultAdditionalData: String?,
    private val provider: String?,
    private val authenticators: HashMap<String, TicketAuthenticationHelper>,
    private val eosDataRequestHelper: EosDataRequestHelper?,
    val callbackListener: Callback<String>
) {

    private val navigation: ViewNavigation = talnolorViewNavigation

    /**
     * Built from the application context on first use, and shared by syncEntitlements and
     * showEntitlement.
     */
    private val syncService: EntitlementSyncService by lazy { EntitlementSyncService(activity.applicationContext) }

    /**
     * Backs getValue and putValue, and each interface instance has its own holder.
     */
    private val valueStore = WebsiteDataHolder()

    @Keep
    @JavascriptInterface
    fun close() {
        navigation.goBack()
    }

    @Keep
    @JavascriptInterface
    fun getProperty(key: String?): String? {
        // A null key returns null without querying the config.
        return MainConfig.instance.getProperty(key ?: return null)
    }

    @Keep
    @JavascriptInterface
    fun getShopContext(): String? = shopContext

    @Keep
    @JavascriptInterface
    fun getProvider(): String? = provider

    @Keep
    @JavascriptInterface
    fun getReconstructionKey(): String? = reconstructionKey

    @Keep
    @JavascriptInterface
    fun getTariffResultAdditionalData(): String? = tariffResultAdditionalData

    /**
     * Asks the authenticator registered for [provider] for an auth code.
     */
    @Keep
    @JavascriptInterface
    fun requestAuthCode(provider: String, type: String?, reuse: Boolean) {
        // A null type or a provider with no registered authenticator makes this a silent no-op.
        authenticators[provider]?.requestToken(type ?: return, reuse)
    }

    /**
     * Requests data from the EOS data request helper; null if none is set.
     */
    @Keep
    @JavascriptInterface
    fun requestData(type: String?, policy: String?): String? {
        // Returns null before reaching the helper if type or policy is null, and also when no
        // helper was given.
        return eosDataRequestHelper?.handleEosRequest(type ?: return null, policy ?: return null)
    }

    @Keep
    @JavascriptInterface
    fun fetchTicket(
        template: String?,
        firmware: String?,
        id: String,
        name: String,
        info: String,
        price: String,
        timeBought: String,
        timeValidStart: String,
        timeValidEnd: String
    ) {
        // Here template becomes the ticket's loadURL and firmware its errorURL, and the ticket is
        // marked LOADING before storage.
        val t = createTicket(id, name, info, price, timeBought, timeValidStart, timeValidEnd)
        t.loadURL = template
        t.errorURL = firmware
        t.status = Ticket.State.LOADING
        // The exception is swallowed so that loading still proceeds with this new object, which
        // the completion callback then writes with update.
        try {
            TicketStorage.getInstance().insert(t)
        } catch (e: IllegalArgumentException) {
            // Ticket already stored; it is updated once loaded.
        }

        // Runs only after the load finishes: it writes the loaded ticket back to storage and only
        // then starts a sync.
        TicketFetchers.loadTicket(activity, t) {
            TicketStorage.getInstance().update(t)
            syncEntitlements()
        }
    }

    @Keep
    @JavascriptInterface
    fun setTicket(
        type: String?,
        base64content: String?,
        id: String,
        name: String,
        info: String,
        price: String,
        timeBought: String,
        timeValidStart: String,
        timeValidEnd: String
    ) {
        // The type check ignores case, so "html" and "Html" pass, while null or any other type
        // returns without storing anything.
        if (!"HTML".equals(type, ignoreCase = true)) return
        val t = createTicket(id, name, info, price, timeBought, timeValidStart, timeValidEnd)
        t.ticketObject = base64content
        t.ticketObjectType = Ticket.TicketType.HTML
        t.status = Ticket.State.LOADED

        // The content is already present, so the ticket is stored as LOADED and no fetcher runs.
        TicketStorage.getInstance().set(t)

        syncEntitlements()
    }

    @Keep
    @JavascriptInterface
    fun pay(referenceKey: String?, paymentType: String?, requestString: String?) {
        // If any argument is null, the method returns and nothing is reported back to the page.
        if (referenceKey == null || paymentType == null || requestString == null) {
            return
        }
        // Every payment result, whether success or failure, is wrapped with the reference key in a
        // DeferredTaskRunnable and run on the UI thread.
        val listener = Callback<Result<Any?>> { result ->
            AppUtils.runOnUiThread(
                DeferredTaskRunnable(
                    result,
                    this@TicketJavaScriptInterface,
                    referenceKey,
                    1
                )
            )
        }

        // The first service in registry order whose key equals paymentType wins if several share a
        // key.
        val service =
            AppRegistry.getPaymentServices().firstOrNull { service -> service.paymentServiceKey == paymentType }

        if (service != null) {
            // launchWhenStarted suspends the block until the lifecycle is at least STARTED, so the
            // request waits while the screen is in the background.
            lifecycleOwner.lifecycle.coroutineScope.launchWhenStarted {
                requestPayment(
                    listener,
                    service,
                    activity,
                    referenceKey,
                    requestString
                )
            }
        } else {
            // An unknown payment type is reported through the same listener as a failure result.
            listener.onResult(Result.failure(RuntimeException("unsupported payment type")))
        }
    }

    @Keep
    @JavascriptInterface
    fun testPaymentAvailable(paymentType: String?, tariffData: String?) {
        if (paymentType == null || tariffData == null) {
            return
        }
        val listener = Callback<Boolean> { availability ->
            AppUtils.runOnUiThread {
                // For paymentType "card" and availability true, this sends
                // javascript:onPaymentAvailable("card",true), and JSONObject.quote escapes any
                // quotes in the key.
                callbackListener.onResult("javascript:onPaymentAvailable(${JSONObject.quote(paymentType)},$availability)")
            }
        }

        val service =
            AppRegistry.getPaymentServices().firstOrNull { service -> service.paymentServiceKey == paymentType }

        if (service != null) {
            lifecycleOwner.lifecycle.coroutineScope.launchWhenStarted {
                requestPaymentAvailability(
                    listener,
                    service,
                    tariffData
                )
            }
        } else {
            // An unknown type is answered with false through the same UI-thread callback.
            listener.onResult(false)
        }
    }

    @Keep
    @JavascriptInterface
    fun showConnectionDetails(reconKey: String) {
        lifecycleOwner.lifecycle.coroutineScope.launchWhenStarted {
            reconstructAndShowConnection(reconKey, activity, navigation)
        }
    }

    @Keep
    @JavascriptInterface
    fun getValue(key: String?): String? {
        // A null key is passed straight to the holder's map.
        return valueStore.websiteData.get(key)
    }

    @Keep
    @JavascriptInterface
    fun putValue(key: String?, value: String?) {
        // Null keys and values are ignored, so a stored value cannot be cleared by putting null.
        if (key != null && value != null) {
            valueStore.websiteData.put(key, value)
        }
    }

    @Keep
    @JavascriptInterface
    fun showDialog(title: String?, message: String?, closeText: String?) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(closeText, null)
            .setCancelable(true)
            .show()
    }

    @Keep
    @JavascriptInterface
    fun trackEvent(type: String?, data: String?) {
        if (type != null) {
            // The data is flattened by parseJsonMap, so null or invalid JSON still tracks the
            // event, just with an empty map.
            Webbug.trackExternalEvent("webticketing", type, parseJsonMap(data))
        }
    }

    @Keep
    @JavascriptInterface
    fun trackScreen(type: String?, data: String?) {
        if (type != null) {
            Webbug.trackExternalScreen(activity, "webticketing", type, parseJsonMap(data))
        }
    }

    @Keep
    @JavascriptInterface
    fun showTicketList() {
        // When this check fails, the web view is popped and the native ticket list is pushed
        // instead. Otherwise, if no WebTicketHandler is registered, nothing happens, not even
        // goBack.
        if (!ServiceLocator.isAvailable(2)) {
            navigation.goBack()
            navigation.showView(TicketListScreen(), TicketWeb, 12)
        } else {
            ServiceLocator.get(WebTicketHandler::class.java)?.let {
                navigation.goBack()
                it.showTicketList()
            }
        }
    }

    @Keep
    @JavascriptInterface
    fun showTicketProductScreen(producerId: String?, productUri: String?) : Boolean {
        // This two-argument form defaults productType to "relation".
        return showTicketProductScreen(producerId, productUri, "relation")
    }

    @Keep
    @JavascriptInterface
    fun showTicketProductScreen(producerId: String?, productUri: String?, productType: String?): Boolean {
        // Without a registered TicketEosConnector, or with any null argument or unknown
        // productType, the method falls through and returns false.
        ServiceLocator.get(TicketEosConnector::class.java)?.let {
            if (productType == "relation" && producerId != null && productUri != null) {
                // In the relation case, producerId is used as the reconstruction key and
                // productUri as the relation path, and the carrier comes from the EOS_SERVICE flag
                // with "talnolor" as its default.
                val productData = TicketProductData(
                    ticketingType = TalnolorDataTypes.TicketingLibraryType.EOS,
                    relationPath = productUri,
                    reconstructionKey = producerId,
                    carrierIdentifier = FeatureFlags.instance.getString("EOS_SERVICE", "talnolor"),
                )
                it.showProduct(activity, productData)
                return true
            } else if(productType == "product" && producerId != null && productUri != null) {
                try {
                    // In the product case, producerId must hold an HCIBookingResult as JSON and
                    // productUri must hold Base64 of UTF-8 text. The method returns true only if
                    // the factory yields product data that is then shown.
                    val originalBooking = HciJson.getGson()
                        .fromJson(producerId, HCIBookingResult::class.java)
                    originalBooking?.let { b ->
                        val integration = b
                        TicketProductDataFactory.create(
                            integration,
                            String(Base64.decode(productUri, Base64.DEFAULT), Charsets.UTF_8),
                            null,
                            null
                        )
                    }?.let { productData ->
                        it.showProduct(activity, productData)
                        return true
                    }
                } catch (e: JsonParseException) {
                }
            }
        }
        return false
    }

    @Keep
    @JavascriptInterface
    fun syncEntitlements() {
        // This launches in lifecycleScope without waiting for STARTED, and the work is cancelled
        // when the owner is destroyed.
        lifecycleOwner.lifecycleScope.launch {
            syncService.sync()
        }
    }

    @Keep
    @JavascriptInterface
    fun showEntitlement(key: String?) {
        // The method navigates first. It then shows an indeterminate progress dialog in the
        // activity's scope for the length of the sync, so the ticket lookup sees freshly synced
        // storage.
        navigation.goBack()
        navigation.navigate(TicketWeb)

        activity.lifecycleScope.launch {
            val dialog = AlertDialog.Builder(activity)
                .setView(R.layout.haf_view_progress_indeterminate)
                .create()

            dialog.show()
            syncService.sync()
            dialog.dismiss()

            // A null key or an unknown id leads to the error toast, which formats the key into its
            // message.
            val ticket = key?.let { TicketStorage.getInstance().findTicketById(it) }
            if (ticket != null) {
                // The first fetcher that can handle the ticket shows it, and if none can, nothing
                // is shown.
                TicketFetchers.fetchers.find { it.canFetch(ticket) }
                    ?.showTicket(activity, ticket)
            } else {
                UiUtils.showToast(
                    activity,
                    activity.getString(R.string.haf_tariff_show_entitlement_error, key)
                )
            }
        }
    }

    companion object {

        /**
         * Each key is copied with getString. A parse failure at construction yields an empty map,
         * and a failure partway through keeps the entries already copied, so {"a":"1"} gives a
         * mapped to "1".
         */
        private fun parseJsonMap(json: String?): HashMap<String, String> {
            val hashmap = HashMap<String, String>()
            try {
                if (json != null) {
                    val jsonObject = JSONObject(json)
                    val keys = jsonObject.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        val value = jsonObject.getString(key)
                        hashmap[key] = value
                    }
                }
            } catch (e: JSONException) {
                // couldn't parse data
            }
            return hashmap
        }

        private fun parseTimestamp(timeString: String?): Long {
            return try {
                // Every "Z" is removed before parsing. A null input, a null parse result or any
                // exception gives 0.
                CalendarDate.Parser.parse(timeString!!.replace("Z", ""))!!.timeInMillis
            } catch (e: Exception) {
                0
            }
        }

        private fun createTicket(
            id: String?,
            name: String?,
            info: String?,
            price: String?,
            timeBought: String?,
            timeValidStart: String?,
            timeValidEnd: String?
        ): Ticket {
            // Any time string that cannot be parsed ends up as 0 in the ticket, and the text
            // fields are copied as given.
            val validFromTimestamp = parseTimestamp(timeValidStart)
            val validUntilTimestamp = parseTimestamp(timeValidEnd)
            val boughtTimestamp = parseTimestamp(timeBought)
            val t = Ticket()
            t.id = id
            t.name = name
            t.info = info
            t.price = price
            t.purchasedAt = boughtTimestamp
            t.validFrom = validFromTimestamp
            t.validUntil = validUntilTimestamp
            return t
        }
    }
}
