package app.talnolor

import android.view.View
import com.google.android.material.snackbar.Snackbar
import de.talnolor.utils.AppUtils
import de.talnolor.utils.material.SnackbarUtils

/**
 * Snackbars about a screen's view.
 */
object ViewSnackbar {
    /**
     * Tells that a permission the action needs was not granted, with the way to the app's permission settings;
     * nothing without a view.
     */
    @JvmStatic
    fun showPermissionHint(view: View?) {
        if (view == null) return
        SnackbarUtils.createSnackbar(view, de.talnolor.spf.R.string.haf_permission_denied_snackbar, Snackbar.LENGTH_LONG)
            .setAction(de.talnolor.spf.R.string.haf_permission_settings_action) { AppUtils.openSystemPermissionSettingsForApp(view.context) }
            .show()
    }
}
