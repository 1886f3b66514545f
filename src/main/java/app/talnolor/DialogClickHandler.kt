package app.talnolor

import android.content.DialogInterface
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import java.util.Calendar

/**
 * actionId chooses both the type of target and the action. A target that does not match its
 * actionId throws ClassCastException.
 */
class DialogClickHandler(private val target: Any, private val actionId: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (actionId) {
            0 -> {
                val r = target as Runnable
                r.run()
            }

            1 -> {
                // lacks SearchFragment (another version's emergency contact search, in no file)
                // val st = target as SearchFragment.Callback
                // val searchFragment = st.outer
                // FragmentUtils.getNavigation(searchFragment).goBack()
            }

            // Before going back, the avatar edit is discarded by restoring the observed avatar and
            // clearing the new flag.
            2 -> {
                // lacks AvatarEditScreen.BackCallback, AvatarViewModel (the kids avatar editor, in no file)
                // val g = target as AvatarEditScreen.BackCallback
                // dialog.dismiss()
                // val af = g.outer
                // val viewModel: AvatarViewModel = af.avatarViewModel
                // viewModel.isNew.setValue(false)
                // viewModel.avatar.setValue(viewModel.avatarObserver.value as Avatar?)
                // FragmentUtils.getNavigation(g.outer).goBack()
            }

            3 -> {
                val fragment = target as TaxiBookingDetailsFragment
                fragment.getViewModel2().executeOperation(de.talnolor.booking.service.TierOperationDto("CANCEL"))
            }

            4 -> {
                // lacks ConfirmCloseScreen (another version's, in no file)
                // val f = target as ConfirmCloseScreen
                // FragmentUtils.getNavigation(f).goBack()
            }

            5 -> {
                val picker = target as DateTimePickerDialog
                Webbug.trackEvent("datetimepicker-changed", Webbug.Param("type", "accepted"))
                // Clearing focus lets a value that is still being typed into the time picker
                // commit before it is read.
                picker.timePicker.clearFocus()
                val date = picker.pagerAdapter.getDate(picker.datePager.currentItem)
                // For example, 14:05 sets 14 and 5 on the picked day.
                date.set(Calendar.HOUR_OF_DAY, picker.timePicker.hour)
                date.set(Calendar.MINUTE, picker.timePicker.minute)
                picker.listener.onDateSelected(date, picker.departureMode)
            }

            6 -> {
                // lacks ReminderSettingsDialogFragment's viewModel with reminderMinutes and reminderSettings (ReminderTimeScreen, another version's, in no file; nothing opens the dialog)
                // val screen = target as ReminderTimeScreen
                // val viewModel = screen.viewModel
                // val remindBeforeleaveMinutes =
                //     screen
                //         .resources.getIntArray(R.array.haf_push_reminder_time_change_minutes)[which]
                // viewModel.reminderMinutes.setValue(remindBeforeleaveMinutes)
                // // Zero minutes turns the leave reminder off, and any positive value turns it on. A
                // // null settings value skips both updates.
                // viewModel.reminderSettings.value?.leaveReminderEnabledFlag = remindBeforeleaveMinutes > 0
                // viewModel.reminderSettings.value?.leaveReminderMinutes = remindBeforeleaveMinutes
            }

            else -> {
                // lacks ConfirmLeaveScreen (another version's, in no file)
                // val screen = target as ConfirmLeaveScreen
                // FragmentUtils.getNavigation(screen).goBack()
            }
        }
    }
}
