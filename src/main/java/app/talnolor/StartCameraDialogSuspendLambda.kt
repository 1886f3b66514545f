/*
 * If camera permission is already granted, this starts the owner's camera at once. Otherwise it
 * runs PermissionRequestFlow with a CameraPermissionHelper for the same context, and the result
 * goes to the owner's onPermissionResult.
 */
package app.talnolor

import android.Manifest
import de.talnolor.utils.AppUtils
import kotlinx.coroutines.CoroutineScope

class StartCameraDialogSuspendLambda(val owner: LocationCameraInputScreen) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = owner.context
        val permissionHelper = CameraPermissionHelper(context)
        if (AppUtils.hasPermission(context, Manifest.permission.CAMERA)) {
            owner.startCamera()
        } else {
            PermissionRequestFlow(
                owner.permissionsRequest,
                permissionHelper,
                null,
                owner::onPermissionResult
            ).request()
        }
    }
}
