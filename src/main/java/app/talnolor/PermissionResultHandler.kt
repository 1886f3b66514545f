package app.talnolor

import android.view.View

import com.google.android.material.snackbar.Snackbar

import de.talnolor.utils.DateTimeUtils
import de.talnolor.utils.material.SnackbarUtils

/**
 * Handles the permission result.
 *
 * @param owner The owner of this permission handler.
 */
class PermissionResultHandler(private val owner: ContactPickerLauncher) : (Boolean) -> Unit {
    override fun invoke(hasPermission: Boolean) {
        if (hasPermission) {
            // With permission granted the contact picker opens straight away and no snackbar is
            // shown.
            owner.launcher.launch(null)
            return
        }
        val currentTimeMillis: Long = DateTimeUtils.getCurrentTimeMillis()
        // a denial within a second of the request offers the snackbar action
        if (currentTimeMillis - owner.permissionRequestTime < 1000) {
            // Without an anchor view no snackbar is created and the later calls do nothing.
            val snackbar = owner.anchorView?.let { view: View ->
                SnackbarUtils.createSnackbar(
                    view,
                    de.talnolor.common.R.string.haf_permission_contacts_snackbar,
                    Snackbar.LENGTH_LONG
                )
            }

            snackbar?.setAction(
                de.talnolor.common.R.string.haf_permission_contacts_snackbar_action,
                CategoryClickListener(
                    owner,
                    28
                )
            )
            snackbar?.show()
        }
    }
}
