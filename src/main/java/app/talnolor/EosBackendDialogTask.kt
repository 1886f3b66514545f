package app.talnolor

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import de.talnolor.ticketing.TicketEosConnector
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Low-priority startup [ActivityTask] that, when service 3 is available **and** the EOS ticketing
 * connector supports a user-selectable backend (`hasFeatureBackendSelectableByUser`) that still needs
 * selecting (`isBackendSelectionRequired`), shows the backend-selection dialog on the main thread
 * (`showBackendSelectionDialog` with `false`) and, on dismiss, calls [EosBackendSelection.onDialogDismissed]
 * with the host activity, then dismisses the dialog and resumes the coroutine. Otherwise it's a no-op.
 */
class EosBackendDialogTask : ActivityTask(ServiceTaskType.LOW) {

    override suspend fun finish(activity: AppCompatActivity) {
        // Returns quietly when service 3 is missing or yields no connector, so startup never waits
        // on a dialog it cannot show.
        if (!ServiceLocator.isAvailable(3)) return
        val connector =
            ServiceLocator.get(TicketEosConnector::class.java) as TicketEosConnector?
            ?: return
        if (connector.hasFeatureBackendSelectableByUser(activity) &&
            connector.isBackendSelectionRequired(activity)) {
            // The dialog must be shown on the main thread; the task stays suspended until it is
            // dismissed.
            withContext(Dispatchers.Main) {
                suspendCancellableCoroutine<Unit> { continuation ->
                    connector.showBackendSelectionDialog(
                        activity,
                        false,
                        BackendSelectionDismissListener(activity, connector, continuation),
                    )
                    // Cancelling only abandons the wait; the dialog is not closed by it.
                    continuation.invokeOnCancellation(NoOpErrorHandler)
                }
            }
        }
    }

    /**
     * Dismissal is what resumes the task, so a dialog that is never dismissed keeps the task
     * suspended.
     */
    class BackendSelectionDismissListener(
        private val activity: AppCompatActivity,
        private val connector: TicketEosConnector,
        private val continuation: CancellableContinuation<Unit>,
    ) : DialogInterface.OnDismissListener {
        override fun onDismiss(dialogInterface: DialogInterface?) {
            // The connector is told of the dismissal before the coroutine resumes.
            EosBackendSelection.onDialogDismissed(activity, connector)
            dialogInterface?.dismiss()
            // A second dismiss would call resume again on the continuation, which throws.
            continuation.resume(Unit)
        }
    }

    object NoOpErrorHandler : (Throwable?) -> Unit {
        override fun invoke(p1: Throwable?) {
            // nothing to do on cancellation
        }
    }
}
