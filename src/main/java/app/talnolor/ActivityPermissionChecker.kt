package app.talnolor

import android.app.Activity
import de.talnolor.app.permission.LocationPermissionChecker

/**
 * The permissions the app asks for when its activity starts: those of the device position.
 */
class ActivityPermissionChecker(@JvmField val activity: Activity) : LocationPermissionChecker(activity)
