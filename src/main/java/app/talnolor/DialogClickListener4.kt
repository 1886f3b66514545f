/*
 * Handles a dialog button click in a way chosen by the integer kind. Kinds 0, 3, 5 and 6 dismiss
 * the dialog, and kind 4 records a cancelled date/time picker event.
 */
package app.talnolor

import android.content.DialogInterface
import de.talnolor.tracking.Webbug

internal class DialogClickListener4(private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        // Kinds 1, 2 and any unlisted kind leave the dialog as it is
        when (kind) {
            // The dialog is force-unwrapped, so a null dialog throws for the dismissing kinds.
            0 -> dialogInterface!!.dismiss()
            1 -> Unit
            2 -> Unit
            3 -> dialogInterface!!.dismiss()
            // Kind 4 only tracks the event and leaves the dialog open.
            4 -> Webbug.trackEvent("datetimepicker-changed", Webbug.Param("type", "cancelled"))
            5 -> dialogInterface!!.dismiss()
            6 -> dialogInterface!!.dismiss()
            else -> Unit
        }
    }
}
