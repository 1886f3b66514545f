package app.talnolor

import androidx.activity.result.ActivityResultLauncher
import de.talnolor.app.permission.LocationPermissionChecker

/**
 * Asks the user for the permissions of the checker that are not granted yet, after the
 * explanation of the rationale handler where it handles the checker's results (the user declined
 * them before). The launcher's callback (of the caller) receives the answer; [onDeclinedRationale]
 * runs instead when the handler answers false (the user left the explanation without asking).
 */
class PermissionRequestFlow(
    private val launcher: ActivityResultLauncher<Array<String>>,
    private val checker: LocationPermissionChecker,
    private val rationale: PayloadHandler?,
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
        val results = checker.checkManagedPermissions()
        if (rationale != null && rationale.canHandle(results)) {
            rationale.handle(results, RationaleAnswerChannel { ask ->
                if (ask) launcher.launch(permissions) else onDeclinedRationale()
            })
        } else {
            launcher.launch(permissions)
        }
        return true
    }
}
