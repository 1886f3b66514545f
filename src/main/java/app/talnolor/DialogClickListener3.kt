package app.talnolor

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.ArrayAdapter
import android.widget.NumberPicker
import android.widget.RadioButton
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleOwner
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.ProductLineView
import de.talnolor.utils.TrackingUtils

/**
 * Dialog click listener shared by several dialogs; [type] selects the action to run.
 */
class DialogClickListener3(
    private val type: Int,
    private val target: Any?,
    private val argument: Any?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                // lacks PermissionChecker, PermissionRequestHelper (in no file)
                // val activity = target as Context
                // // Type 0 requires target to be a Context that is also a LifecycleOwner, and
                // // argument the matching launcher; otherwise the casts throw.
                // val requestPermissionLauncher = argument as ActivityResultLauncher<Array<String>>
                // val permissionChecker = PermissionChecker(activity)
                // // Bound to the activity's lifecycle so the helper handles the permission result
                // // only while that activity is alive.
                // val requestHelper = PermissionRequestHelper(requestPermissionLauncher, permissionChecker, null, null)
                // requestHelper.bind(activity as LifecycleOwner)
                // // The agreement is stored before the permission prompt, so declining the
                // // permission does not bring this dialog back.
                // SettingsStore.putBoolean(activity, "user_agreement", true)

                // requestPermissionLauncher.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
            }
            1 -> {
                // lacks AboBoardingFragment's view model selectedPage (another version's, in no file); nothing builds this case
                // val boardingFragment = target as AboBoardingFragment
                // val selectAdapter = argument as ArrayAdapter<KeyValuePair<String, Int>>
                // // which is the tapped row, so the adapter must still hold that item or the
                // // non-null assertion throws.
                // val page: KeyValuePair<String, Int> = selectAdapter.getItem(which)!!
                // boardingFragment.viewModel.selectedPage.postValue(page.value)
                // dialog.dismiss()
            }
            2 -> {
                // lacks NotifySettings.getId, SubscriptionProgressCallbacks (another version's, in no file); DispatchRunnable2's case 2 that built it is commented out
                // val fragment = target as SubscriptionsFragment
                // val set = argument as NotifySettings
                // TrackingUtils.trackPushEvent(4, set)
                // val viewModel = fragment.subscriptionsViewModel
                // viewModel.performAboAction(set.getId(), app.talnolor.SubscriptionProgressCallbacks())
            }
            else -> {
                val view = target as ProductLineView
                val dialogView = argument as View
                val earlierChecked = dialogView.findViewById<RadioButton?>(R.id.radio_ps_earlier)!!.isChecked
                // Without the time chooser, the profile's default offset is used.
                var partialSearchIndex = view.partialSearchOffsets.defaultIndex
                // the time picker is only used when the time chooser is enabled
                if (AppConfig.instance.getBoolean("PARTIAL_SEARCH_TIMECHOOSER", false)) {
                    partialSearchIndex = dialogView.findViewById<NumberPicker?>(R.id.picker_ps_time)!!.value
                }
                // The index selects one of the profile offsets, so the picker value must stay
                // within the offsets range or this lookup throws.
                val offsetMinutes = view.partialSearchOffsets.offsets[partialSearchIndex]
                Webbug.trackEvent("partialsearch-triggered", Webbug.Param("type", if (earlierChecked) "earlier" else "later"), Webbug.Param("value", offsetMinutes.toString()))
                view.partialSearchListener?.onLineTap(offsetMinutes, earlierChecked)
            }
        }
    }
}
