/*
 * Runs the app's start tasks under Robolectric and checks what they leave behind: dialogs via
 * ShadowDialog, stored flags via AppConstants maps, or the location history. Each test sets
 * process-wide state first, such as AppConfig.instance, configuration properties, and static
 * flags, because startApp reads them. Some tests call startApp twice to model a second start,
 * resetting the dialog shadow or check flags in between.
 */
package de.talnolor.main

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.talnolor.AppConfig
import app.talnolor.AppConstants
import app.talnolor.AppMainConfig
import app.talnolor.HciStub
import app.talnolor.ReviewFeedbackManager
import app.talnolor.SmartReviewPrompt
import app.talnolor.SmartReviewTrigger
import app.talnolor.idle
import app.talnolor.startApp
import app.talnolor.waitFor
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Startup tasks joined to the start: the what's-new page shows once per configured id, and smart
 * review logs a trigger event per start; after a protocol update the history's locations are looked
 * up again; the rating reminder shows at the configured start.
 */
@RunWith(RobolectricTestRunner::class)
class StartupTasksTest {

    @Test
    fun whatsNewShowsOncePerIdAndReviewTriggerIsLogged() {
        // Points AppConfig.instance at the main configuration, so the properties set below are the
        // ones the start reads.
        AppConfig.instance = AppMainConfig.instance
        // Process-wide state of an earlier start in this sandbox.
        SmartReviewTrigger.smartReviewShown = false
        ReviewFeedbackManager.instance = null
        AppMainConfig.instance.properties.properties.apply {
            setProperty("WHATS_NEW_ENABLED", "true")
            setProperty("WHATS_NEW_URL", "https://example.org/whatsnew.html")
            setProperty("WHATS_NEW_ID", "7")
            setProperty("SMARTREVIEW_ENABLED", "true")
        }
        startApp()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("the what's-new dialog shows at the first start", dialog.isShowing)
        // The dialog's WebView has loaded exactly the configured page.
        assertEquals("https://example.org/whatsnew.html",
            shadowOf(dialog.findViewById<WebView>(de.talnolor.spf.R.id.webview_whats_new)).lastLoadedUrl)
        dialog.dismiss()
        idle()
        // Dismissing stores the configured id "7"; the second start compares against it and shows
        // nothing.
        assertEquals("7", AppConstants.getMap("firststart")["whatsNewShown"])

        // After the reset, getLatestDialog returns null unless the second start opens a new
        // dialog.
        ShadowDialog.reset()
        startApp()
        assertNull("the same id does not show it again", ShadowDialog.getLatestDialog())

        // The manager was cleared above and recreated by the start; two starts in one process
        // still leave one trigger row.
        ReviewFeedbackManager.instance.database.rawQuery("SELECT count(*) FROM triggerevents", null).use {
            it.moveToFirst()
            assertEquals("the trigger is logged once per process", 1, it.getInt(0))
        }
    }

    @Test
    fun historySyncLooksUpTheStoredLocationsAgain() {
        HciStub.configure(ApplicationProvider.getApplicationContext())
        // A station as stored before the server's update: an old id and position.
        val stored = Location.Builder().apply { name = "Lindenau Hbf"; type = 1; id = "A=1@O=Lindenau Hbf@L=800001@" }
            .setCoordinates(50.0, 9.0).build()
        History.getLocationHistoryRepository().put(SmartLocation(stored))
        val connectivity = ApplicationProvider.getApplicationContext<Application>().getSystemService(ConnectivityManager::class.java)
        // The active network is reported as having internet access before the start.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        startApp()
        // single() demands exactly one history entry, so the looked-up location must replace the
        // stored one, not be added beside it.
        val location = waitFor { History.getLocationHistoryRepository().items.single().data.location.takeIf { it.geoPoint!!.latitude > 50.5 } }
        assertEquals("the station has its position from the server", 50.9, location.geoPoint!!.latitude, 1e-6)
        assertEquals("Lindenau Hbf", location.name)
    }

    @Test
    fun ratingReminderShowsAtTheConfiguredStart() {
        AppConfig.instance = AppMainConfig.instance
        AppMainConfig.instance.properties.properties.apply {
            // What's-new is removed, so its dialog cannot be the latest dialog checked below.
            remove("WHATS_NEW_ENABLED")
            // With the reminder set to start 2, the first start shows nothing and the second shows
            // the dialog.
            setProperty("SHOW_RATING_REMINDER_STARTS", "2")
        }
        SmartReviewPrompt.shouldCheck = true
        startApp()
        assertNull("not at the first start", ShadowDialog.getLatestDialog())
        // The check runs once per process: the second start is a new process.
        SmartReviewPrompt.shouldCheck = true
        startApp()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The expected title is the rate-app string filled with the app's name.
        assertEquals(app.getString(de.talnolor.spf.R.string.haf_rate_app_title, app.getString(de.talnolor.spf.R.string.haf_app_name)),
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // Declining through the negative button stores enabled as "false".
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals("declined: not asked again", "false", AppConstants.getMap("rating")["enabled"])
    }

    @Test
    fun aLocationPrefetchThatFailedOnceIsDoneAgainUntilItSucceeds() {
        AppConfig.instance = AppMainConfig.instance
        AppMainConfig.instance.properties.properties.remove("WHATS_NEW_ENABLED")
        // The "true" flag marks an earlier failed prefetch; the start is expected to repeat the
        // prefetch and set the flag to "false".
        AppConstants.getMap("initial_locations").put("initial_locations_failed", "true")
        startApp()
        waitFor { AppConstants.getMap("initial_locations")["initial_locations_failed"] == "false" }
    }
}
