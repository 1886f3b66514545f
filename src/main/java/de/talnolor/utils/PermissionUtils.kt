package de.talnolor.utils

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Checks of the app's runtime permissions (state of a permission group, the dangerous permissions
 * the app asks for, results of permission requests).
 */
object PermissionUtils {

    /** State of a group of permissions, as shown in the settings. */
    enum class PermissionGroupState { Granted, RequestedAlways, Denied, AlwaysDenied, Unknown }

    private val LOCATION = listOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION,
    )

    /** True if [permission] is not granted yet (and must be asked for). */
    @JvmStatic
    fun requiresPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED

    /**
     * True unless the result of a permission request says that the notification permission was refused;
     * a result without it means it was granted before (or is not needed on this Android version).
     */
    @JvmStatic
    fun hasNotificationPermission(result: Map<String, Boolean>): Boolean =
        result[Manifest.permission.POST_NOTIFICATIONS] != false

    /**
     * State of a permission group: background location granted counts as "always", any granted
     * permission of the group as granted, none as denied.
     */
    @JvmStatic
    fun getPermissionsState(context: Context, permissions: Array<String>): PermissionGroupState {
        if (permissions.isEmpty()) return PermissionGroupState.Unknown
        val granted = permissions.filter { !requiresPermission(context, it) }
        return when {
            Manifest.permission.ACCESS_BACKGROUND_LOCATION in granted -> PermissionGroupState.RequestedAlways
            granted.isEmpty() -> PermissionGroupState.Denied
            else -> PermissionGroupState.Granted
        }
    }

    /**
     * The dangerous permissions that the app's manifest asks for, as groups: the location permissions
     * form one group, every other permission a group of its own.
     */
    @JvmStatic
    fun getDangerousPermissions(context: Context?): List<Array<String>> {
        if (context == null) return emptyList()
        val pm = context.packageManager
        val requested = try {
            pm.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        } catch (e: PackageManager.NameNotFoundException) {
            null
        } ?: return emptyList()
        val dangerous = requested.filter { name ->
            try {
                val info = pm.getPermissionInfo(name, 0)
                (info.protectionLevel and PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
        val groups = mutableListOf<Array<String>>()
        val location = dangerous.filter { it in LOCATION }
        if (location.isNotEmpty()) groups.add(location.toTypedArray())
        dangerous.filter { it !in LOCATION }.forEach { groups.add(arrayOf(it)) }
        return groups
    }

    /** True if the app may set exact alarms (always below Android 12). */
    @JvmStatic
    fun checkIfAlarmPermissionGranted(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        return alarmManager.canScheduleExactAlarms()
    }
}
