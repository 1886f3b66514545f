/*
 * Covers the drawer's QR departure board in two tests. In the first, the camera permission is
 * present: DepartureQR starts the scanner for a result, and the test returns a scanned board
 * address to the activity. It then polls the navigation until a station table shows departure rows
 * for the station named in that address. In the second, the camera permission is denied: the test
 * answers the permission request with a refusal and checks for the missing-permission snackbar and
 * that no departure stack opened.
 */
package app.talnolor

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.client.android.Intents
import de.talnolor.android.stationtable.R
import de.talnolor.app.menu.navigationactions.DepartureQR
import de.talnolor.main.TalnolorApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The drawer's QR board (DepartureQR): with the camera permission the scanner starts, and the code it
 * hands back (a board address) opens the station table of that station with the stand-in's departures;
 * without the permission the missing-permission snackbar shows.
 */
@RunWith(RobolectricTestRunner::class)
class QrDepartureBoardTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Every test runs against the HCI stub. camera is passed on to startApp, and only the scanning
     * test sets it to true.
     */
    private fun start(camera: Boolean = false): TalnolorApp {
        useHciStub()
        return startApp(camera = camera)
    }

    @Test
    fun scannedBoardCodeShowsTheStationsDepartures() {
        val activity = start(camera = true)
        DepartureQR.execute(activity, activity.talnolorViewNavigation)
        idle()
        // Robolectric records the activity started for a result, and receiveResult hands the scan
        // result back to the activity under that request, as the scanner would.
        val scan = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
            Intent().putExtra(Intents.Scan.RESULT, "https://board.example/stboard?id=900002"))

        var table: StationTableFragment? = null
        // Polls until the current screen is a station table whose departure child screen lists
        // stop entries. The filter to StopEntryItem leaves out the adapter's other kinds of items.
        // takeIf turns an empty list into null, so waitFor keeps polling until rows arrive.
        val rows = waitFor {
            table = activity.talnolorViewNavigation.getCurrentScreen(true) as? StationTableFragment
            val board = table?.childFragmentManager?.fragments?.filterIsInstance<StationTableResultScreen>()?.firstOrNull { it.isDeparture }
            val list = board?.view?.findViewById<RecyclerView>(R.id.list_station)
            list?.layOut()
            val adapter = list?.adapter as StationTableAdapter?
            adapter?.let { a -> (0 until a.itemCount).map { a.getItem(it) }.filterIsInstance<StopEntryItem>() }?.takeIf { it.isNotEmpty() }
        }
        // The board opens on the navigation stack tagged "departure".
        assertEquals("departure", activity.talnolorViewNavigation.currentStack?.tag)
        assertTrue(rows.isNotEmpty())
        // Every row belongs to one station, so the board was loaded for the scanned address.
        assertTrue(rows.all { it.product.stop.location.name == "Lindenau Nord" })
        // the placeholder location of the code takes the board's station
        assertEquals("Lindenau Nord", table!!.viewModel.stationTableHelper.location.name)
    }

    @Test
    fun refusedCameraPermissionShowsTheMissingPermissionSnackbar() {
        // The permission is denied before the app starts, so DepartureQR has to ask for it.
        shadowOf(context).denyPermissions(Manifest.permission.CAMERA)
        val activity = start()
        DepartureQR.execute(activity, activity.talnolorViewNavigation)
        idle()
        val asked = shadowOf(activity).lastRequestedPermission
        // Answers the activity's own permission request with a refusal, using the request code and
        // permissions that Robolectric recorded.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        val found = ArrayList<View>()
        activity.window.decorView.findViewsWithText(found, activity.getString(de.talnolor.spf.R.string.haf_settings_missing_permission_camera), View.FIND_VIEWS_WITH_TEXT)
        // Exactly one view carries the snackbar text, and no departure stack is current.
        assertEquals(1, found.size)
        assertTrue(activity.talnolorViewNavigation.currentStack?.tag != "departure")
    }
}
