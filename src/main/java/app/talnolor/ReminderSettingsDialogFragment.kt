package app.talnolor

import android.content.DialogInterface
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * The reminder settings dialog of another version, whose change-time and notification permission
 * buttons answer to [ReminderClickHandler]; only the members its handlers call. Nothing in the
 * tree opens it (the built reminder editor is AlertScreen).
 */
class ReminderSettingsDialogFragment : DialogFragment() {

    /** Asks for the notification permission; the answer needs no handling here. */
    @JvmField
    val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {}

    /** A choice among the minutes of the integer array [items] under [title]; the chosen index goes to [listener]. */
    fun showChoiceDialog(@ArrayRes items: Int, @StringRes title: Int, listener: DialogInterface.OnClickListener) {
        val minutes = resources.getIntArray(items).map { it.toString() }.toTypedArray()
        AlertDialog.Builder(requireContext()).setTitle(title).setItems(minutes, listener).show()
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
