/*
 * Handles a click according to the mode fixed at construction: mode 0 tracks a current-position
 * press and asks the presenter for the location, and any other mode copies the presenter's request
 * parameters.
 */
package app.talnolor

import android.view.View
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug

class ActionClickListener(private val actions: ConnectionRequestPresenter, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> actions.run {
                Webbug.trackEvent("tripplanner-currentposition-pressed")
                if (permissionChecker.areAllPermissionsGranted()) {
                    requestCurrentLocation(100)
                } else {
                    val snackbarText = context.getString(R.string.haf_permission_location_snackbar)
                    val actionText = context.getString(R.string.haf_permission_location_snackbar_action)
                    // If any permission is missing, no location is requested; instead the
                    // snackbar's action receives the presenter so it can open the permission
                    // settings.
                    showSnackbar(snackbarText, actionText, OpenPermissionSettingsAction(actions))
                }
            }
            else -> actions.run {
                copyRequestParams()
            }
        }
    }
}
