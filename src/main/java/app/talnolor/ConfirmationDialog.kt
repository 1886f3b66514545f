package app.talnolor

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import de.talnolor.spf.R
import java.util.function.Function
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * A yes/no question; the answer (true for yes) goes to the callback given to [show]. Dismissing
 * the dialog otherwise gives no answer.
 */
class ConfirmationDialog(
    private val context: Context?,
    @StringRes private val title: Int = 0,
    @StringRes private val message: Int
) {
    fun show(callback: Function<Boolean, out Void?>) {
        val builder = AlertDialog.Builder(context ?: return)
            .setMessage(message)
            .setPositiveButton(R.string.haf_yes) { _, _ -> callback.apply(true) }
            .setNegativeButton(R.string.haf_no) { _, _ -> callback.apply(false) }
        if (title != 0) builder.setTitle(title)
        builder.show()
    }

    /** The answer to [listener] as the new state of its setting (yes: on). */
    fun show(listener: ToggleListener) = show(Function<Boolean, Void?> { on -> listener.onToggled(on); null })

    /** Shows the question and waits for the answer: true for yes, false for no or when it is dismissed otherwise. */
    suspend fun awaitResult(): Boolean = suspendCancellableCoroutine { cont ->
        val builder = AlertDialog.Builder(context ?: return@suspendCancellableCoroutine cont.resume(false))
            .setMessage(message)
            .setPositiveButton(R.string.haf_yes) { _, _ -> cont.resume(true) }
            .setNegativeButton(R.string.haf_no) { _, _ -> cont.resume(false) }
            .setOnDismissListener { if (cont.isActive) cont.resume(false) }
        if (title != 0) builder.setTitle(title)
        val dialog = builder.show()
        cont.invokeOnCancellation { dialog.dismiss() }
    }
}
