package app.talnolor

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import de.talnolor.spf.R

/**
 * Explains to the user why the app needs permissions that were declined before, ahead of asking
 * for them again; as the permission flow's rationale handler it answers true when the user confirms,
 * false when the user leaves it with back.
 */
class ActivityPermissionDialogs(@JvmField val activity: Activity) : PayloadHandler {

    override fun canHandle(data: PermissionCheckResultMap): Boolean = needsRationale(data.keys.toTypedArray())

    override fun handle(data: PermissionCheckResultMap, listener: RationaleAnswerChannel) {
        showRationale({ listener.send(true) }, { listener.send(false) })
    }

    /** True when the system suggests explaining any of the permissions first. */
    fun needsRationale(permissions: Array<String>): Boolean =
        permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }

    /**
     * Shows the explanation; [onAccepted] runs when the user confirms it, [onCancelled] when the
     * user leaves it with back.
     */
    fun showRationale(onAccepted: () -> Unit, onCancelled: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.haf_permission_location_rationale_title)
            .setMessage(R.string.haf_permission_location_rationale)
            .setPositiveButton(R.string.haf_ok) { _, _ -> onAccepted() }
            .setOnCancelListener { onCancelled() }
            .show()
    }
}
