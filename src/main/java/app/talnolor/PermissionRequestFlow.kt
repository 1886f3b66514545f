package app.talnolor

import androidx.activity.result.ActivityResultLauncher
import de.talnolor.app.permission.LocationPermissionChecker

/**
 * Asks the user for the permissions of the checker that are not granted yet, after the
 * explanation of the dialogs where the user declined them before. The launcher's callback (of the
 * caller) receives the answer; [onDeclinedRationale] runs instead when the user leaves the
 * explanation without asking.
 */
class PermissionRequestFlow(
    private val launcher: ActivityResultLauncher<Array<String>>,
    private val checker: LocationPermissionChecker,
    private val dialogs: ActivityPermissionDialogs?,
    private val onDeclinedRationale: () -> Unit
) {
    /**
     * Starts the request.
     * @return true when the user is asked (the answer comes through the launcher), false when all
     * permissions are granted already
     */
    fun launch(): Boolean {
        if (checker.areAllPermissionsGranted()) return false
        val permissions = checker.permissions
        if (dialogs != null && dialogs.needsRationale(permissions)) {
            dialogs.showRationale({ launcher.launch(permissions) }, onDeclinedRationale)
        } else {
            launcher.launch(permissions)
        }
        return true
    }
}
