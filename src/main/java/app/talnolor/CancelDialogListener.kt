/*
 * Cancelling the dialog cancels the subscription's connection job, if a flow and job exist.
 */
package app.talnolor

import android.content.DialogInterface

class CancelDialogListener(private val reloader: ConnectionPushSubscription) : DialogInterface.OnCancelListener
{
    override fun onCancel(dialog: DialogInterface)
    {
        reloader.connectionFlow?.job?.cancel()
    }
}
