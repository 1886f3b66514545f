package de.talnolor.ticketing.web

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import app.talnolor.AppConfig
import app.talnolor.AppMainConfig
import app.talnolor.ConfigProperties
import app.talnolor.ProviderStore
import app.talnolor.TicketWebScreen
import app.talnolor.ValueProvider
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

/** Web ticketing: the payments page opens in a ticket web screen, and the page's token requests are answered into it. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class TicketWebScreenTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        ProviderStore.providers.remove("de.talnolor.auth.TOKEN")
    }

    @Test
    fun paymentsPageIsLoadedAndTokenRequestsAreAnswered() {
        AppMainConfig.instance = AppMainConfig(context, ConfigProperties(context))
        AppConfig.instance!!.properties.properties.setProperty("TICKETING_WEB_PAYMENTS_URL", "http://127.0.0.1:8090/payments")
        val screen = runBlocking { TicketWebPaymentsScreenProvider().getValue(context, Bundle()) } as TicketWebScreen
        val activity = Robolectric.buildActivity(NavigationActivity::class.java).setup().get()
        // The page's bridge navigates through the activity's screen navigation.
        activity.navigation = ScreenNavigation(activity, mapOf(Navigator.Container.MAIN to ContainerConfig(FrameLayout(activity))), emptyList(), emptyList()) { }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("http://127.0.0.1:8090/payments", shadowOf(screen.webView).lastLoadedUrl)

        // Signed out: no token in the store, and no login allowed.
        val helper = OpenidTicketAuthenticationHelper(activity, screen)
        helper.requestToken("r1", false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("javascript:onAuthenticationResult(\"openid\",\"r1\",\"no_user\",null)", shadowOf(screen.webView).lastLoadedUrl)

        ProviderStore.providers["de.talnolor.auth.TOKEN"] = object : ValueProvider<String> {
            override val key = "de.talnolor.auth.TOKEN"
            override suspend fun getValue(context: Context, config: Bundle) = "tok\"en"
        }
        helper.requestToken("r2", false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("javascript:onAuthenticationResult(\"openid\",\"r2\",\"token\",\"tok\\\"en\")", shadowOf(screen.webView).lastLoadedUrl)
    }
}
