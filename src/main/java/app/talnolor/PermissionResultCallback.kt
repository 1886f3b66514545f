package app.talnolor

/**
 * A flyout that asked for permissions (DetailedLocationFlyout) and is told their result; the map screen
 * passes its permission results on to the flyout shown.
 */
interface PermissionResultCallback {
    fun onPermissionsResult(grantResult: Map<String, Boolean>)
}
