package app.talnolor

import android.content.Context
import android.view.View
import com.google.android.material.snackbar.Snackbar
import de.talnolor.data.IntervalPushAbo
import de.talnolor.utils.AppUtils
import de.talnolor.utils.StringUtils
import de.talnolor.utils.material.SnackbarUtils

/**
 * Snackbars about a screen's view, and the texts and hints that the push screens show about an abo.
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

    /**
     * When the interval abo [abo] runs: its weekdays (every day, Monday to Friday or the days'
     * names) and its time window, e.g. "Mon, Wed, 07:00 - 08:30".
     */
    @JvmStatic
    fun intervalText(context: Context, abo: IntervalPushAbo): String? {
        val begin = abo.getIntervalBegin() ?: return null
        val end = abo.getIntervalEnd() ?: return null
        val days = MonitorFlagsHelper.getWeekdayLabelString(abo.selectedWeekdays, context)
        val times = StringUtils.getNiceTime(context, begin) + " - " + StringUtils.getNiceTime(context, end)
        return if (days.isEmpty()) times else "$days, $times"
    }
}
