package app.talnolor

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import de.talnolor.spf.R
import java.util.function.Function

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
}
