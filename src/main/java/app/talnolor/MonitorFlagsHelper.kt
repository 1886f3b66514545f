package app.talnolor

import android.content.Context
import android.view.View
import com.google.android.material.snackbar.Snackbar
import de.talnolor.android.R
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.utils.ByteArrayTools
import java.util.Locale

/**
 * Helpers of the push screens.
 */
object MonitorFlagsHelper {

    /** Monitor flags (upper case) that the push editor switches on and off together, under [name]. */
    class FlagGroup(val name: String, val flags: List<String>)

    /**
     * The flag groups offered for [abo]: the default monitor flags of its kind (the resources
     * haf_push_monitorflags_flags_*_default that new abos of the kind start with), as one group;
     * none for a kind without default flags.
     */
    @JvmStatic
    fun flagGroupsFor(context: Context, abo: MonitorSubscription): List<FlagGroup> {
        val resId = when (abo) {
            is ConnectionPushAbo -> R.string.haf_push_monitorflags_flags_connection_default
            is IntervalPushAbo -> R.string.haf_push_monitorflags_flags_interval_default
            is JourneyPushAbo -> R.string.haf_push_monitorflags_flags_journey_default
            else -> return emptyList()
        }
        val flags = context.getString(resId)
        if (flags.isEmpty()) return emptyList()
        return listOf(FlagGroup(context.getString(R.string.haf_push_monitorflags),
            ByteArrayTools.toArray(flags.uppercase(Locale.ROOT), ",").toList()))
    }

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
