package app.talnolor

import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The location search asks once for the location permission that the user refused before: its rationale handler
 * (PermissionRationaleChecker) explains why first, and closing the explanation asks for the permissions.
 */
@RunWith(RobolectricTestRunner::class)
class LocationPermissionRationaleTest {

    @Test
    fun theSearchExplainsThenAsksForTheLocation() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val activity = startApp()
        // The user refused the location before; the system suggests explaining it.
        shadowOf(context).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)

        val screen = LocationSearchFragment()
        LocationSearchUtils.setupLocationSearch(screen, LocationSearchConfig(), "test", 200)
        activity.talnolorViewNavigation.showView(screen, 7)
        val dialog = waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(de.talnolor.common.R.string.haf_permission_location_rationale),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(null, shadowOf(activity).lastRequestedPermission)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val asked = shadowOf(activity).lastRequestedPermission!!.requestedPermissions.toList()
        assertTrue(asked.toString(), asked.contains(Manifest.permission.ACCESS_FINE_LOCATION))
    }
}
