package app.talnolor

import android.view.View
import com.google.android.material.snackbar.Snackbar
import de.talnolor.android.R

/**
 * Helpers of the push screens.
 */
object MonitorFlagsHelper {

    /** Tells the user that push messages need the notification permission; nothing without a view. */
    @JvmStatic
    fun showPermissionDenied(view: View?) {
        if (view == null) return
        Snackbar.make(view, R.string.haf_push_journey_abo_no_permission, Snackbar.LENGTH_LONG).show()
    }

    /** The same hint, shown by the channel list. */
    @JvmStatic
    fun showPermissionDeniedHint(view: View?) {
        showPermissionDenied(view)
    }
}
