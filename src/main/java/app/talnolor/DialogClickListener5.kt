/*
 * Routes a dialog button click to one action chosen by kind, after casting target to the type that
 * action expects. A kind paired with the wrong target fails with a ClassCastException. The actions
 * delete an emergency contact, open permission settings, leave a screen, copy a picked date, set
 * lead or reminder minutes, report an hour, unmark a favorite, remove a profile or dismiss a
 * dialog. Any kind outside 0 to 10 falls through to the export dialog case.
 */
package app.talnolor

import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialog

import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.emergencycontact.storage.room.EmergencyContact
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.utils.AppUtils
import de.talnolor.utils.fromHtml

import java.util.Calendar

class DialogClickListener5(
    val target: Any,
    val kind: Int
) : DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface, clickId: Int) {
    when (kind) {
      0 -> {
        val fragment = target as SearchFragment
        val contacts: List<EmergencyContact>? = fragment.viewModel.contacts.value
        // Deletion is refused while the list is missing or holds no more than the configured
        // minimum. With the default of 0, an empty list is refused and a single contact may be
        // deleted.
        if (contacts == null ||
            contacts.size <= AppConfig.settings.getInt("EMERGENCY_CONTACT_MIN_COUNT", 0)) {
          val name = fragment.viewModel.contactName.value
          AlertDialog.Builder(fragment.requireActivity())
              .setMessage(
                  fromHtml(
                      fragment.getString(R.string.haf_emergency_delete_contact_not_allowed, name)))
              .setPositiveButton(R.string.haf_ok, null)
              .show()
        } else {
          val viewModel = fragment.viewModel
          viewModel.selectedContact?.let { contact ->
            val repository = viewModel.repository
            // The delete is handed to the repository's executor rather than run here. With no
            // selected contact nothing is deleted, but the screen is still left.
            repository.executor.execute(repository.DeleteTask(arrayOf(contact)))
          }
          FragmentManagers.findNavController(fragment).navigateUp()
        }
      }

      1 -> {
        val host = target as PermissionHost
        val appId = host.appInfo
        AppUtils.openSystemPermissionSettingsForApp(appId)
      }

      2 -> {
        val fragment = target as EmobilEndRideFragment
        fragment.getViewModel2().clear()
        FragmentManagers.findNavController(fragment).navigateUp()
      }

      3 -> {
        val picker = target as DatePickerDialogFragment
        Webbug.trackEvent("datepicker-changed", Webbug.Param("type", "accepted"))
        // Clearing focus first makes the picker commit a value still being typed, before year,
        // month and day are read.
        picker.datePicker.clearFocus()
        val calendar = picker.calendar
        calendar[Calendar.YEAR] = picker.datePicker.year
        calendar[Calendar.MONTH] = picker.datePicker.month
        calendar[Calendar.DAY_OF_MONTH] = picker.datePicker.dayOfMonth
      }

      4 -> {
        val screen = target as PushSubscribeScreen
        val leadTimes = screen.leadTimeMinutes
        // clickId is the chosen list position and indexes leadTimeMinutes directly, so the dialog
        // items must be in the same order.
        screen.viewModel.minutes.postValue(leadTimes[clickId])
        dialog.dismiss()
      }

      5 -> {
        val fragment = target as ConnectionReminderFragment
        val viewModel = fragment.viewModel
        val reminderMinutes = fragment.resources.getIntArray(R.array.haf_push_reminder_time_board_minutes)
        // The clicked position picks minutes from the resource array. Zero turns the board
        // reminder off and any positive value turns it on. If the alert is null, neither alert
        // field is set.
        val minutes = reminderMinutes[clickId]
        viewModel.delayMinutes.value = minutes
        val alert = viewModel.alert.value
        alert?.boardReminderEnabled = (minutes > 0)
        val currentAlert = viewModel.alert.value
        currentAlert?.boardReminderMinutes = minutes
      }

      6 -> {
        val builder = target as TimePickerDialogBuilder
        // If no hour has been chosen, the listener receives 0.
        val hour = builder.hour ?: 0
        builder.listener?.onItemSelected(hour)
      }

      7 -> {
        val set = target as ObservableSet
        set.trySend(false)
      }

      8 -> {
        val location = target as Location
        // Passing false clears the favorite mark of this location.
        History.markAsFavorite(location, false)
      }

      9 -> {
        val fragment = target as LocationVerifyFragment
        fragment.handleBackAction()
      }

      10 -> {
        val profile = target as RequestProfile
        Repositories.getProfileRepository().removeProfile(profile)
        dialog.dismiss()
      }

      else -> {
        val controller = target as ExportController
        val exportDialog: AppCompatDialog? = controller.dialog
        // If the controller holds no dialog, nothing is dismissed.
        exportDialog?.dismiss()
      }
    }
  }
}
