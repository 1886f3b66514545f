package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import de.talnolor.spf.R

/**
 * The push centre's reminder editor (ReminderTask 16): how many minutes before boarding, changing, leaving and
 * checking out the reminder of a connection comes, each picked from its list (0 is off); accept sets the reminder
 * again (AlertViewModel.scheduleReminder). The reminder is that of the scoped AlertViewModel named by the scope name.
 */
class AlertScreen : ScreenHolder() {

    lateinit var viewModel: AlertViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.haf_header_reminder)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val scopeName = requireArguments().getString("ScopedViewModels.scopeName")
            ?: throw IllegalArgumentException("viewmodelscope needs to be provided")
        viewModel = requireOwnerFor(requireActivity(), this, scopeName).get(AlertViewModel::class.java)
        val view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_push_reminder, container, false)
        // the minutes as Reminder.create sets them: board, change (leaveReminder*), leave (changeEnabledFlag,
        // checkOutMinutes), check out (alertFlag, alertMinutes)
        bindOption(view.findViewById(R.id.reminder_board), R.string.haf_push_reminder_board,
            R.array.haf_push_reminder_time_board_minutes, viewModel.reminderMinutes) { alert, minutes ->
            alert.boardReminderEnabled = minutes > 0
            alert.boardReminderMinutes = minutes
        }
        bindOption(view.findViewById(R.id.reminder_change), R.string.haf_push_reminder_change,
            R.array.haf_push_reminder_time_change_minutes, viewModel.thresholdMinutes) { alert, minutes ->
            alert.leaveReminderEnabledFlag = minutes > 0
            alert.leaveReminderMinutes = minutes
        }
        bindOption(view.findViewById(R.id.reminder_leave), R.string.haf_push_reminder_leave,
            R.array.haf_push_reminder_time_leave_minutes, viewModel.delayMinutes) { alert, minutes ->
            alert.changeEnabledFlag = minutes > 0
            alert.checkOutMinutes = minutes
        }
        bindOption(view.findViewById(R.id.reminder_check_out), R.string.haf_push_reminder_check_out,
            R.array.haf_push_reminder_time_check_out_minutes, viewModel.extraCount) { alert, minutes ->
            alert.alertFlag = minutes > 0
            alert.alertMinutes = minutes
        }
        view.findViewById<TextView>(R.id.accept_button).apply {
            setText(R.string.haf_accept)
            setOnClickListener {
                viewModel.scheduleReminder()
                FragmentUtils.getNavigation(this@AlertScreen).navigateUp()
            }
        }
        return view
    }

    /** Shows the option [label] with its minutes; a tap picks other minutes from [arrayId]. */
    private fun bindOption(text: TextView, label: Int, arrayId: Int, minutes: MutableLiveData<Int>, apply: (ReminderSettings, Int) -> Unit) {
        minutes.observe(viewLifecycleOwner) {
            text.text = getString(label) + ": " + getString(R.string.haf_duration_minutes, it)
        }
        text.setOnClickListener {
            val values = resources.getIntArray(arrayId)
            AlertDialog.Builder(requireContext()).setTitle(label)
                .setItems(values.map { getString(R.string.haf_duration_minutes, it) }.toTypedArray()) { _, which ->
                    minutes.value = values[which]
                    viewModel.alert.value?.let { alert -> apply(alert, values[which]) }
                }.show()
        }
    }
}
