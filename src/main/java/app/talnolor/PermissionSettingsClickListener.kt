/*
 * Opens the app's system permission settings using the clicked view's context.
 */
package app.talnolor

import android.content.Context
import android.view.View
import de.talnolor.utils.AppUtils

class PermissionSettingsClickListener(private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Kind 0 silently skips a null view or context; any other kind throws NullPointerException
        // on a null view.
        when (kind) {
            0 -> {
                if (v != null) {
                    val context: Context? = v.getContext()
                    if (context != null) {
                        AppUtils.openSystemPermissionSettingsForApp(context)
                    }
                }
            }
            else -> AppUtils.openSystemPermissionSettingsForApp(
                (v!!.getContext())
            )
        }
    }
}
