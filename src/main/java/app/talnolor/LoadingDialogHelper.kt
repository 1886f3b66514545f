package app.talnolor

import android.app.Dialog
import android.content.DialogInterface
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog

/**
 * The wait dialog of a push request that is still loading ([ShowOverviewCoroutine]), and the request parameters that it
 * will open once loaded.
 */
class LoadingDialogHelper {
    var requestParams: ConnectionRequestParams? = null
    var dialog: Dialog? = null

    /** Shows a cancellable wait dialog with [message]; cancelling it goes to [onCancel]. */
    fun show(activity: ComponentActivity, message: String, onCancel: DialogInterface.OnCancelListener) {
        dialog = AlertDialog.Builder(activity).setMessage(message).setCancelable(true).setOnCancelListener(onCancel).show()
    }

    /** Forgets the request, so it is opened only once. */
    fun reset() {
        requestParams = null
    }
}
