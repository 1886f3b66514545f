package de.talnolor.main

import android.Manifest
import android.app.Application
import android.os.Looper
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import app.talnolor.AppConfig
import app.talnolor.AppConstants
import app.talnolor.ReviewFeedbackManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Startup tasks joined to the start: the what's-new page shows once per configured id, and smart
 * review logs a trigger event per start.
 */
@RunWith(RobolectricTestRunner::class)
class StartupTasksTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start(): TalnolorApp {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(TalnolorApp::class.java).setup().get()
        idle()
        return activity
    }

    @Test
    fun whatsNewShowsOncePerIdAndReviewTriggerIsLogged() {
        AppConfig.instance.properties.properties.apply {
            setProperty("WHATS_NEW_ENABLED", "true")
            setProperty("WHATS_NEW_URL", "https://example.org/whatsnew.html")
            setProperty("WHATS_NEW_ID", "7")
            setProperty("SMARTREVIEW_ENABLED", "true")
        }
        start()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("the what's-new dialog shows at the first start", dialog.isShowing)
        assertEquals("https://example.org/whatsnew.html",
            shadowOf(dialog.findViewById<WebView>(de.talnolor.spf.R.id.webview_whats_new)).lastLoadedUrl)
        dialog.dismiss()
        idle()
        assertEquals("7", AppConstants.getMap("firststart")["whatsNewShown"])

        ShadowDialog.reset()
        start()
        assertNull("the same id does not show it again", ShadowDialog.getLatestDialog())

        ReviewFeedbackManager.instance.database.rawQuery("SELECT count(*) FROM triggerevents", null).use {
            it.moveToFirst()
            assertEquals("the trigger is logged once per process", 1, it.getInt(0))
        }
    }
}
