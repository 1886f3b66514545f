/*
 * Starts the app with a show-stack intent for the info stack, then checks that the current stack's
 * tag is info and that Robolectric's WebView shadow last loaded the URL set as URL_INFO.
 */
package app.talnolor

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.main.TalnolorApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The imprint entry (nav action Info, tag info) opened by the app's intent shows the page of URL_INFO. */
@RunWith(RobolectricTestRunner::class)
class InfoScreenTest {

    @Test
    fun infoStackShowsTheConfiguredPage() {
        // Set before startApp, so the property is in place when the app launches; the last
        // assertion expects this same string.
        AppMainConfig.instance.properties.properties.setProperty("URL_INFO", "https://example.org/imprint.html")
        val context = ApplicationProvider.getApplicationContext<Application>()
        val intent = Intent(context, TalnolorApp::class.java).setAction(MainNavigationHandler.ACTION_SHOW_STACK)
            .putExtra(MainNavigationHandler.EXTRA_STACK, "info")
        val activity = startApp(intent)

        // The safe cast yields null while another screen is current; waitFor polls this lambda and
        // returns its non-null result.
        val screen = waitFor { activity.talnolorViewNavigation.getCurrentScreen() as? InfoScreen }
        assertEquals("info", activity.talnolorViewNavigation.getCurrentStack()!!.tag)
        assertEquals("https://example.org/imprint.html", shadowOf(screen.webView).lastLoadedUrl)
    }
}
