/*
 * Shows a progress dialog and suspends until it is dismissed. If the caller is cancelled, the
 * dialog is dismissed on the main thread; the listener's later resume then has no effect.
 */
package app.talnolor

import android.app.ProgressDialog
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun showProgressDialog(screen : ConnectionOverviewFragment, message: String): Unit = suspendCancellableCoroutine { continuation ->
    ProgressDialog(screen.requireContext()).run {
        setMessage(message)
        setOnDismissListener {
            continuation.resume(Unit)
        }
        continuation.invokeOnCancellation {
            GlobalScope.launch(Dispatchers.Main.immediate) { this@run.dismiss() }
        }
        show()
    }
}
