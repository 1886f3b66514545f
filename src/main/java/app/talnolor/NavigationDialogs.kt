package app.talnolor

import android.content.Context
import androidx.appcompat.app.AlertDialog
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.spf.R

/**
 * Checks made before a navigation starts.
 */
object NavigationDialogs {

    /** A cancelled connection cannot be travelled, so it is not navigated. */
    @JvmStatic
    fun isConnectionBlocked(connection: Connection): Boolean =
        connection.problemState == TalnolorDataTypes.ProblemState.CANCEL

    /**
     * Asks before a navigation starts while another one runs ([replacesRunning]): [onStart] runs when the user
     * agrees, at once when nothing runs.
     */
    @JvmStatic
    fun requestStart(context: Context?, replacesRunning: Boolean, onStart: Runnable) {
        if (!replacesRunning || context == null) {
            onStart.run()
            return
        }
        AlertDialog.Builder(context).setTitle(R.string.haf_navigation_replace_title)
            .setMessage(R.string.haf_navigation_replace_message)
            .setPositiveButton(R.string.haf_ok) { _, _ -> onStart.run() }
            .setNegativeButton(R.string.haf_cancel, null)
            .show()
    }
}
