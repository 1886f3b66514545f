package app.talnolor

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import de.talnolor.main.TalnolorApp
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.utils.InterappUtils
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** A VIEW intent into TalnolorApp goes to UniversalLinkHandler. */
@RunWith(RobolectricTestRunner::class)
class UniversalLinkTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private var request: ConnectionRequestParams? = null

    @After
    fun restoreRequest() {
        request?.let { RequestHolders.connection.update(it) }
        // The holder posts its value: delivered now, else its live data drops the later posts.
        idle()
    }

    private fun open(vararg parms: Pair<String, String>): MainActivity {
        val link = Uri.Builder().scheme(context.getString(R.string.haf_interapp_intent_filter_scheme)).authority("link")
        parms.forEach { link.appendQueryParameter(it.first, it.second) }
        return open(link.build())
    }

    private fun open(link: Uri): MainActivity {
        useHciStub()
        AppContextProvider.setAppContext(context)
        request = RequestHolders.connection.copyValue()
        return startApp(Intent(Intent.ACTION_VIEW, link))
    }

    @Test
    fun aTripPlannerLinkOpensThePlannerWithItsStationsLookedUp() {
        val activity = open("context" to "TP", "ulVersion" to "1.0.0", "SID" to "A=1@O=Bergdorf@L=900004@", "ZID" to "900009")
        val texts = { (activity.talnolorViewNavigation.getCurrentScreen(true) as? ConnectionRequestScreen)?.view
            ?.let { v -> listOf(R.id.input_start, R.id.input_target).map { v.findViewById<TextView>(it).text.toString() } } }
        waitFor { texts()?.contains("") == false }
        assertEquals(listOf("Bergdorf", "Seepark"), texts())
    }

    @Test
    fun aLinkOfAnotherVersionShowsTheMismatchDialog() {
        open("context" to "TP", "ulVersion" to "2.0", "SID" to "900004")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(context.getString(R.string.haf_universal_link_version_mismatch),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun aReconstructionLinkOfANotificationOpensTheDetailsOfItsConnection() {
        useHciStub()
        val time = searchTime()
        val found = runBlocking { OnlineTariffDataSource(context).search(ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null), time)) }.getOrThrow().items.first()
        // the link of a reminder notification's tap
        val activity = open(InterappUtils.createInterAppUriForReconstruction(context, found.reconstructionKey!!))
        val navigation = activity.talnolorViewNavigation
        val details = waitFor { navigation.getCurrentScreen(true) as? ConnectionDetailsScreen }
        assertEquals(found.reconstructionKey, ConnectionState.forScreen(activity, details).selection.value!!.connection.reconstructionKey)
    }
}
