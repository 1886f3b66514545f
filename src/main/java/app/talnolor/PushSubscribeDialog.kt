package app.talnolor

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.annotation.ArrayRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.talnolor.spf.R
import de.talnolor.utils.ErrorMessageFormatter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The push editor's dialogs, as its callers use them: a picker of one value of a pair of arrays
 * (texts and values, e.g. the lead time), the note shown after an abo was saved ([isForLiveUpdate];
 * it closes the note before it, [bus]), and the subscribing of an abo at the server with its
 * progress ([subscribe]; [task] is the running request).
 */
class PushSubscribeDialog() : DialogFragment() {

    private var host: Fragment? = null
    @ArrayRes private var textsRes = 0
    @ArrayRes private var valuesRes = 0
    private var onValue: ((Int) -> Unit)? = null

    private var isForLiveUpdate = false
    private var bus: PushSubscribeDialog? = null

    private var appContext: Context? = null
    private var owner: LifecycleOwner? = null

    /** The running subscription request of [subscribe]; null before. */
    @JvmField
    var task: Job? = null

    constructor(host: Fragment, @ArrayRes textsRes: Int, @ArrayRes valuesRes: Int, onValue: (Int) -> Unit) : this() {
        this.host = host
        this.textsRes = textsRes
        this.valuesRes = valuesRes
        this.onValue = onValue
    }

    constructor(isForLiveUpdate: Boolean, bus: PushSubscribeDialog?) : this() {
        this.isForLiveUpdate = isForLiveUpdate
        this.bus = bus
    }

    constructor(context: Context?, owner: LifecycleOwner) : this() {
        this.appContext = context?.applicationContext
        this.owner = owner
    }

    /** Shows the values' texts; the chosen one's value goes to the callback. */
    fun show() {
        val fragment = host ?: return
        val texts = fragment.resources.getStringArray(textsRes)
        val values = fragment.resources.getIntArray(valuesRes)
        AlertDialog.Builder(fragment.requireContext())
            .setItems(texts) { _, which -> onValue?.invoke(values[which]) }
            .setNegativeButton(R.string.haf_cancel, null)
            .show()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        bus?.dismissAllowingStateLoss()
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.haf_push_setup_success)
            .setPositiveButton(R.string.haf_ok, null)
            .create()
    }

    /**
     * Subscribes [abo] at the subscription server and stores it in the push database; [callbacks] get
     * onStart, then onRefresh when done or setSubtitle with the error's text.
     */
    fun subscribe(abo: MonitorSubscription, callbacks: ScreenCallbacks) {
        val context = appContext ?: return
        callbacks.onStart()
        task = owner?.lifecycleScope?.launch {
            try {
                AboRepository.save(context, abo, false)
            } catch (e: Exception) {
                if (!ExceptionHandling.isRecoverable(e)) throw e
                callbacks.setSubtitle(ErrorMessageFormatter.formatErrorForOutput(context, e))
                return@launch
            }
            callbacks.onRefresh()
        }
    }

    companion object {
        /** The text beside [value] in [values]; the value itself where the list has none for it. */
        @JvmStatic
        fun findStringValueForSeconds(texts: Array<String>, values: IntArray, value: Int?): String {
            val index = values.indexOf(value ?: return "")
            return if (index in texts.indices) texts[index] else value.toString()
        }
    }
}

/** Shows [dialog] (the note after a save), where there is one. */
fun showPushSubscribedDialog(dialog: PushSubscribeDialog?, fragmentManager: FragmentManager) {
    dialog?.show(fragmentManager, null)
}
