package de.talnolor.ticketing.web

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import app.talnolor.AppConfig
import app.talnolor.AppContextProvider
import app.talnolor.AppMainConfig
import app.talnolor.AppRegistry
import app.talnolor.TicketJavaScriptInterface
import com.google.android.gms.wallet.PaymentsClient
import de.talnolor.googlepay.GooglePayService
import app.talnolor.ConfigProperties
import app.talnolor.ProviderStore
import app.talnolor.TicketWebScreen
import app.talnolor.ValueProvider
import app.talnolor.idle
import app.talnolor.NewsFeedListScreenTest.NavigationActivity
import de.talnolor.app.screennavigation.ScreenNavigation
import lib.app.navigation.Navigator
import lib.app.navigation.screen.ContainerConfig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Web ticketing: the payments page opens in a ticket web screen, and the page's token requests are answered into it;
 * the page's question whether Google Pay can pay (GooglePayService, the payment service that the app registers at start)
 * is answered from the Google Pay stand-in: no while it is left unpaid, yes once the test sets it paid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class TicketWebScreenTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        ProviderStore.providers.remove("de.talnolor.auth.TOKEN")
        AppRegistry.setPaymentServices(emptyList())
        PaymentsClient.setPaymentDataForTest(null)
    }

    private lateinit var activity: NavigationActivity

    private fun paymentsScreen(): TicketWebScreen {
        // as the application sets it at start (the page's bridge keeps its values in the app's preferences)
        AppContextProvider.setAppContext(context)
        AppMainConfig.instance = AppMainConfig(context, ConfigProperties(context))
        AppConfig.instance!!.properties.properties.setProperty("TICKETING_WEB_PAYMENTS_URL", "http://127.0.0.1:8090/payments")
        val screen = runBlocking { TicketWebPaymentsScreenProvider().getValue(context, Bundle()) } as TicketWebScreen
        activity = Robolectric.buildActivity(NavigationActivity::class.java).setup().get()
        // The page's bridge navigates through the activity's screen navigation.
        activity.navigation = ScreenNavigation(activity, mapOf(Navigator.Container.MAIN to ContainerConfig(FrameLayout(activity))), emptyList(), emptyList()) { }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        idle()
        assertEquals("http://127.0.0.1:8090/payments", shadowOf(screen.webView).lastLoadedUrl)
        return screen
    }

    @Test
    fun pageAsksWhetherGooglePayCanPay() {
        AppRegistry.setPaymentServices(listOf(GooglePayService().apply { onCreate(context) }))
        val screen = paymentsScreen()
        val bridge = shadowOf(screen.webView).getJavascriptInterface("WebViewTicketing") as TicketJavaScriptInterface
        bridge.testPaymentAvailable("googlepay", "{\"apiVersion\":2}")
        idle()
        assertEquals("javascript:onPaymentAvailable(\"googlepay\",false)", shadowOf(screen.webView).lastLoadedUrl)
        PaymentsClient.setPaymentDataForTest("{}")
        bridge.testPaymentAvailable("googlepay", "{\"apiVersion\":2}")
        idle()
        assertEquals("javascript:onPaymentAvailable(\"googlepay\",true)", shadowOf(screen.webView).lastLoadedUrl)
    }

    @Test
    fun paymentsPageIsLoadedAndTokenRequestsAreAnswered() {
        val screen = paymentsScreen()

        // Signed out: no token in the store, and no login allowed.
        val helper = OpenidTicketAuthenticationHelper(activity, screen)
        helper.requestToken("r1", false)
        idle()
        assertEquals("javascript:onAuthenticationResult(\"openid\",\"r1\",\"no_user\",null)", shadowOf(screen.webView).lastLoadedUrl)

        ProviderStore.providers["de.talnolor.auth.TOKEN"] = object : ValueProvider<String> {
            override val key = "de.talnolor.auth.TOKEN"
            override suspend fun getValue(context: Context, config: Bundle) = "tok\"en"
        }
        helper.requestToken("r2", false)
        idle()
        assertEquals("javascript:onAuthenticationResult(\"openid\",\"r2\",\"token\",\"tok\\\"en\")", shadowOf(screen.webView).lastLoadedUrl)
    }
}
