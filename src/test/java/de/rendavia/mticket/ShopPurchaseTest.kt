package de.rendavia.mticket

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import app.talnolor.idle
import app.talnolor.texts
import de.tickeos.mobile.android.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.wallet.PaymentsClient
import de.rendavia.mticket.buyticket.payment.PaymentListFragment
import de.rendavia.mticket.session.SessionManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Behind the licence (the test registers a backend pointing at stubs/shop/server.py) and with the
 * customer logged in: once both options of a product are chosen, the stand-in prices it (7.50 + 3.20
 * for 1st class + 2.00 for the bicycle) and the product screen shows that price; the summary shows
 * the stand-in's lines, the product with its options and the sum. Paying with Google Pay (the
 * payment method needs its google_pay_payment_data field, so the payment is initialised first) ends
 * in the shop's Google Pay error: the availability check refuses (the backend licenses no Google Pay)
 * before the Google Pay stand-in, left unpaid, would be asked; no order is made. The paid case: Play services
 * answer present (a test-side shadow), the backend licenses Google Pay and the test sets the Google
 * Pay stand-in paid: the shop pays through the payment sheet, sends the payment data and the shop's
 * stand-in confirms the order; the shop closes the buy.
 */
class ShopPurchaseTest : ShopTest() {

    @After
    fun tearDown() = PaymentsClient.setPaymentDataForTest(null)

    @Test
    fun productWithTwoOptionsIsPricedAndSummed() {
        stub.registerBackend()
        val activity = toSummary()
        val root = activity.window.decorView
        val summary = texts(root)
        assertTrue(summary.toString(), summary.containsAll(listOf("Day ticket, 1st class, With bicycle", "Total", "12.70 EUR")))

        // paying with Google Pay, whose stand-in is left unpaid, ends in the shop's payment error
        activity.findViewById<View>(R.id.btn_navigation).performClick()
        val dialog = texts(waitFor { ShadowDialog.getLatestDialog() }.window!!.decorView)
        assertTrue(dialog.toString(), context.getString(R.string.tickeos_payment_failed_googlepay) in dialog)
        assertTrue(state().contains("\"orders\": []"))
    }

    @Test
    @Config(shadows = [PlayServicesPresent::class])
    fun paidWithGooglePayTheOrderIsConfirmed() {
        stub.registerBackend("mobileShop.GooglePay")
        PaymentsClient.setPaymentDataForTest("""{"apiVersion":2,"apiVersionMinor":0,"paymentMethodData":
            {"type":"CARD","tokenizationData":{"type":"PAYMENT_GATEWAY","token":"stand-in-token"}}}""")
        val activity = toSummary()
        // the Google Pay button (the summary's buy button while Play services are present)
        activity.findViewById<ViewGroup>(R.id.navigation_button_container).getChildAt(0).performClick()
        waitFor { "ORD-0001" in state() }
        val state = state()
        assertTrue(state, state.contains("\"total\": \"12.70\"") && state.contains("\"payment_token\": \"stand-in-token\""))
        waitFor { "Total" !in texts(activity.window.decorView) }
        assertTrue(texts(activity.window.decorView).toString(), "Total" !in texts(activity.window.decorView))
    }

    /**
     * The payment list, as the options' payment item opens it, with a method that the customer may store and
     * that is paid in the browser: without a browser it says to install one; a browser installed while the
     * list was hidden offers the method when the list shows again.
     */
    @Test
    fun paymentListShowsAFeatureThatCameWhileItWasHidden() {
        val data = File.createTempFile("shop", ".json").apply { deleteOnExit() }
        data.writeText(JSONObject(File("stubs/shop/data.json").readText()).apply {
            getJSONArray("payment_methods").put(JSONObject("""{"id": "card", "method": "card", "name": "Card in the browser",
                "selectable": true, "storable_standalone": true, "needed_features": ["browser"]}"""))
        }.toString())
        val browserShop = ShopBackendStub(data)
        try {
            browserShop.registerBackend()
            logInCustomer()
            val controller = Robolectric.buildActivity(TickeosActivity::class.java, TickeosIntentBuilder().showProductList()
                .create(context).putExtra(TickeosActivity.EXTRA_NO_TAB_ENTER_ACTION, true)).setup()
            val activity = controller.get()
            activity.eosFragmentManager.showFragment(PaymentListFragment(true), null, 0, null, true, "PaymentListFragment", -1)
            val root = activity.window.decorView
            val install = context.getString(R.string.eos_ms_tickeos_payment_not_available_app_install)
            waitFor { "Card in the browser" in texts(root) }
            assertTrue(texts(root).toString(), install in texts(root))

            controller.pause().stop()
            shadowOf(context.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://")),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.example.browser"; name = "Browser" } })
            controller.start().resume()
            idle()
            assertTrue(texts(root).toString(), "Card in the browser" in texts(root) && install !in texts(root))
        } finally {
            browserShop.stop()
        }
    }

    /** The day ticket with 1st class and bicycle, priced by the stand-in, up to the summary. */
    private fun toSummary(): Activity {
        syncManifest()
        val activity = screen { showProductList() }
        val root = activity.window.decorView
        // the customer is logged in and has confirmed purchases (as the shop's login leaves the session)
        logIn()
        SessionManager.setPurchaseConfirmed(context, true)
        openDayTicket(root)

        choose(root, "Class", 1)
        choose(root, "Bicycle", 1)
        val proceed = activity.findViewById<View>(R.id.btn_continue)
        waitFor { proceed.contentDescription?.contains("12,70") == true }
        assertTrue(proceed.contentDescription.toString(), proceed.contentDescription.contains("Price 12,70"))
        assertTrue(texts(root).toString(), texts(root).any { it.startsWith("Price 12,70") })
        val state = state()
        // the quantity field takes its default (1) from the product's form
        assertTrue(state, state.contains("\"travel_class\": \"1\"") && state.contains("\"bicycle\": \"yes\"")
            && state.contains("\"quantity\": \"1\"") && state.contains("\"total\": \"12.70\""))
        proceed.performClick()
        // the summary shows the stand-in's lines
        waitFor { "Total" in texts(root) }
        return activity
    }

    /** Opens the option's choice dialog and picks the choice at [index]. */
    private fun choose(root: View, label: String, index: Int) {
        click(root, label)
        idle()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index)
        idle()
    }

    /** Play services answer present (Robolectric has none): a test-side setting, not a payment. */
    @Implements(GoogleApiAvailability::class)
    class PlayServicesPresent {
        @Implementation
        fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
    }
}
