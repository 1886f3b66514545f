package de.rendavia.mticket

import android.os.Looper
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import de.rendavia.mticket.session.MobileShopAuthType
import de.rendavia.mticket.session.SessionManager
import de.tickeos.mobile.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The shop's login screen (TickeosIntentBuilder.showLogin) behind a licence with native login (without
 * it the screen hides its user name and password), against the stand-in's customer: a wrong password
 * shows the code's wrong-login message and leaves no session; the right one logs the customer in (the
 * session holds the stand-in's token). Behind a licence with TConnect, the login
 * (TickeosIntentBuilder.showWebViewLogin) opens the sign-in page of the TConnect server that the manifest
 * sync stored (the stand-in's), and the page's done address with its code logs the customer in.
 */
class ShopLoginTest : ShopTest() {

    @Test
    fun rightPasswordLogsInWrongOneShowsError() {
        stub.registerBackend("mobileShop.NativeLogin")
        val activity = screen { showLogin() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        fun login(password: String) {
            activity.findViewById<EditText>(R.id.tv_username).setText("anna@example.org")
            activity.findViewById<EditText>(R.id.tv_password).setText(password)
            activity.findViewById<android.view.View>(R.id.btn_login).performClick()
        }

        login("wrong")
        val dialog = waitFor { ShadowDialog.getLatestDialog() }
        assertEquals(context.getString(R.string.error_wrong_auth), dialog.findViewById<TextView>(android.R.id.message).text.toString())
        assertFalse(SessionManager.isSessionValid(context))
        dialog.dismiss()

        login("rail-2026")
        waitFor { SessionManager.isSessionValid(context) }
        assertEquals("anna@example.org", SessionManager.getUsername(context))
        assertTrue(SessionManager.getLoginData(context)[0].header.value.startsWith("Bearer "))
        assertTrue(state().contains("\"sessions\": [\"anna@example.org\"]"))
    }

    @Test
    fun tconnectLoginSignsInAtTheManifestsServer() {
        stub.registerBackend("mobileShop.Connect")
        syncManifest()
        val activity = screen { showWebViewLogin() }
        val webView = activity.findViewById<WebView>(R.id.tickeos_webview)
        val page = shadowOf(webView).lastLoadedUrl
        assertEquals(stub.url("/tconnect/1/authorize"), page)

        // the customer signs in on the page (as its form posts), which sends the browser to the done address
        val signIn = (URL(page).openConnection() as HttpURLConnection).apply {
            instanceFollowRedirects = false
            doOutput = true
            outputStream.write("username=anna%40example.org&password=rail-2026".toByteArray())
        }
        val done = signIn.getHeaderField("Location")
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, done)
        waitFor { SessionManager.getAuthType(context).takeIf { it == MobileShopAuthType.TCONNECT } }
        assertTrue(state().contains("\"sessions\": [\"anna@example.org\"]"))
    }
}
