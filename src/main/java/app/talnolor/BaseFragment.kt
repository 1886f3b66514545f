package app.talnolor

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.lifecycle.LiveData
import de.talnolor.utils.livedata.bindText
import de.talnolor.utils.livedata.bindVisibleOrGoneOnEmpty

/**
 * Base of list screens (the push subscriptions) that post their dialogs to the main thread: the
 * handler they post to, the progress dialog shown while a request runs, and the text shown when
 * the list is empty.
 */
open class BaseFragment : TalnolorDialogFragment() {

    /** Posts to the main thread (dialogs and confirmations of the screen's callbacks). */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /** The progress dialog that is shown, if any. */
    @JvmField
    var progressDialog: AppCompatDialog? = null

    /** The screen's view. */
    val contentView: View
        get() = requireView()

    /** Dismisses the progress dialog, if one is shown. */
    fun hideProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    /** Shows [text] in [view] while it is not empty, else removes the view from the layout. */
    fun bindEmptyText(view: TextView?, text: LiveData<out CharSequence?>) {
        if (view == null) return
        view.bindText(viewLifecycleOwner, text)
        view.bindVisibleOrGoneOnEmpty(viewLifecycleOwner, text)
    }
}
