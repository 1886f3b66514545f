@file:JvmName("CoroutineUtilsKt")

package de.talnolor.utils.concurrency

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import de.talnolor.utils.Text
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * Shows an alert and returns the clicked button.
 *
 * @param context The context of the alert.
 * @param title The title of the alert.
 * @param message The message of the alert.
 * @param view An optional custom view shown in the alert.
 * @param positive The text of the positive button, as well as its visibility.
 * @param neutral The text of the neutral button, as well as its visibility.
 * @param negative The text of the negative button, as well as its visibility.
 * @param cancelable Indicates whether the alert can be cancelled.
 */
suspend fun alert(
    context: Context,
    title: Text? = null,
    message: Text? = null,
    view: View? = null,
    positive: Text? = null,
    neutral: Text? = null,
    negative: Text? = null,
    cancelable: Boolean = true
): DialogResult =
    withContext(Dispatchers.Main.immediate) {
        // The coroutine stays suspended until a button is clicked, the alert is cancelled or the
        // caller's coroutine is cancelled; a button passed as null gets no listener and cannot
        // resume it.
        suspendCancellableCoroutine { cont ->
            val builder =
                AlertDialog.Builder(context)
                    .setTitle(title?.get(context))
                    .setMessage(message?.get(context))
            if (view != null)
                builder.setView(view)
            if (positive != null) {
                // Each button resumes with its own result, so the caller can tell which one closed
                // the alert.
                builder.setPositiveButton(positive.get(context)) { _, _ ->
                    cont.resume(DialogResult.POSITIVE)
                }
            }
            if (neutral != null) {
                builder.setNeutralButton(neutral.get(context)) { _, _ ->
                    cont.resume(DialogResult.NEUTRAL)
                }
            }
            if (negative != null) {
                builder.setNegativeButton(negative.get(context)) { _, _ ->
                    cont.resume(DialogResult.NEGATIVE)
                }
            }
            // Only back or outside taps on a cancelable alert trigger the cancel listener, which
            // then returns CANCELLED.
            val dialog =
                builder.setCancelable(cancelable).setOnCancelListener { cont.resume(DialogResult.CANCELLED) }
                    .show()
            // Dismissal is launched on the main dispatcher because the cancellation handler may
            // run on any thread; the dismissed alert does not resume the continuation a second
            // time.
            cont.invokeOnCancellation { GlobalScope.launch(Dispatchers.Main.immediate) { dialog.dismiss() } }
        }
    }
