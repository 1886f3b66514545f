package app.talnolor

import android.content.DialogInterface

/**
 * The OK of a dialog (ActionRunnable3 case 4, the push centre's reminder delete question): kind 1
 * deletes the reminder with its alarm. Written from that case.
 */
class ViewOnClickListener(val kind: Int, val target: Any?, val argument: Any?) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val fragment = target as SubscriptionsFragment
        ReminderManager.getInstance(fragment.requireContext()).delete(argument as ReminderSettings)
    }
}
