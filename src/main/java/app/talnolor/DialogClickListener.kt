package app.talnolor

import android.content.DialogInterface
import kotlinx.coroutines.channels.SendChannel

/**
 * The type decides how target is cast; a mismatched target throws ClassCastException on click.
 */
class DialogClickListener(val target: Any, val type: Int): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                // lacks PlatformKit.handleDialogClick (in no file)
                // PlatformKit.handleDialogClick((target as Context), dialog, which)
            }
            1 -> {
                (target as TariffSearchFragment).requireActivity().finish()
            }
            2 -> {
                // lacks TimeSelectionDialog (another version's, in no file)
                // val timeDialog = target as TimeSelectionDialog
                // // Clearing focus commits any value still being typed into the picker before it is
                // // read.
                // timeDialog.timePicker.clearFocus()
                // timeDialog.date.set(Calendar.HOUR_OF_DAY, timeDialog.timePicker.hour)
                // timeDialog.date.set(Calendar.MINUTE, timeDialog.timePicker.minute)
                // timeDialog.listener.onDateTimeSet(timeDialog.date, timeDialog.tag)
            }
            3 -> {
                // lacks PushSubscribeScreen's option list and PushEditViewModel.selectedOption (another version's; the built screen picks its delay through PushSubscribeDialog)
                // val screen = target as PushSubscribeScreen
                // screen.viewModel.selectedOption.postValue(screen.options[which])
                // dialog.dismiss()
            }
            4 -> {
                // lacks ReminderFragmentHost (another version's, in no file; the built AlertScreen picks its minutes itself)
                // val fragment = target as ReminderFragmentHost
                // val viewModel = fragment.viewModel
                // // which indexes the minutes array, so the dialog items must follow the same order
                // // as that array.
                // val minutes = fragment.resources.getIntArray(R.array.haf_push_reminder_time_leave_minutes)[which]
                // viewModel.leaveMinutes.value = minutes
                // // A value of 0 minutes turns the leave reminder off.
                // viewModel.reminderSettings.value?.leaveReminderEnabled = minutes > 0
                // viewModel.reminderSettings.value?.leaveReminderMinutes = minutes
            }
            5 -> {
                // lacks TimePickerDialogBuilder (another version's, in no file)
                // val builder = target as TimePickerDialogBuilder
                // builder.hourPicker.clearFocus()
                // builder.minutePicker.clearFocus()
                // val maxMinutes = builder.maxMinutes
                // val hourMinutes = builder.hourPicker.value * 60
                // // The total is capped at maxMinutes, e.g. 2 h and 3 steps of 15 min give 165,
                // // limited to 120 if the maximum is 120.
                // val minutes = Math.min(maxMinutes, builder.minutePicker.value * builder.minuteStep + hourMinutes)
                // builder.listener?.onDurationSelected(minutes)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                (target as SendChannel<Boolean>).trySend(true)
            }
        }
    }
}
