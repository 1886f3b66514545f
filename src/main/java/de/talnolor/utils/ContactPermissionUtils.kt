package de.talnolor.utils

import android.Manifest
import android.content.Context
import app.talnolor.AppConstants

/**
 * Whether the location search offers the user to grant access to the contacts: only while the
 * permission is missing and until the user closed that notice (remembered in a store).
 */
object ContactPermissionUtils {

    private const val STORE = "contactpermission"
    private const val KEY_USER_CLOSED = "userClosedPermissionInfo"

    @JvmStatic
    fun needsContactPermission(context: Context): Boolean =
        !AppUtils.hasPermission(context, Manifest.permission.READ_CONTACTS)

    @JvmStatic
    fun shouldShowContactPermissionView(): Boolean =
        AppConstants.getStore(STORE).get(KEY_USER_CLOSED) != "1"

    @JvmStatic
    fun setUserClosedPermissionInfo(closed: Boolean) {
        val store = AppConstants.getStore(STORE)
        if (closed) store.put(KEY_USER_CLOSED, "1") else store.remove(KEY_USER_CLOSED)
    }
}
