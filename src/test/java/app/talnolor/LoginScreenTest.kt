package app.talnolor

import android.content.Intent
import android.view.ViewGroup
import android.widget.Button
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.navigationactions.OpenIdLogin
import de.talnolor.main.TalnolorApp
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import talnolor.app.ui.screens.LoginFragment2
import java.net.URL

/**
 * The login screen (nav action OpenIdLogin) signs the customer in at the sign-in stand-in
 * (stubs/openid/server.py): its page opens in the browser, the browser's redirect link comes back to
 * the app, and the token provider answers the token that the stand-in issued to the customer.
 */
@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {

    @Test
    fun customerSignsInThroughTheLoginScreen() {
        val (server, address) = startStub("openid/server.py")
        try {
            grantPermissions()
            val app = Robolectric.buildActivity(TalnolorApp::class.java).setup()
            idle()
            MainConfig.instance.properties.properties.setProperty("OPENID_AUTH_URL", "$address/authorize")
            MainConfig.instance.properties.properties.setProperty("OPENID_TOKEN_URL", "$address/token")
            val activity = app.get()
            OpenIdLogin.INSTANCE.execute(activity, activity.talnolorViewNavigation)
            idle()
            val screen = activity.talnolorViewNavigation.getCurrentScreen(true) as LoginFragment2
            assertNull(runBlocking { ProviderStore.getValue<String>(activity, "de.talnolor.auth.TOKEN", null) })

            ((screen.view as ViewGroup).getChildAt(0) as Button).performClick()
            val page = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, page.action)
            // the browser in front, then its redirect link brings the app back
            app.pause().stop()
            app.newIntent(Intent(Intent.ACTION_VIEW, signInInBrowser(page.data!!, "anna", "lindenau-7")))
            app.restart().resume()

            val token = waitFor { runBlocking { ProviderStore.getValue<String>(activity, "de.talnolor.auth.TOKEN", null) } }
            val user = (URL("$address/userinfo").openConnection()).apply { setRequestProperty("Authorization", "Bearer $token") }
            assertEquals("anna", JSONObject(user.getInputStream().bufferedReader().readText()).getString("sub"))
        } finally {
            server.stopStub()
        }
    }
}
