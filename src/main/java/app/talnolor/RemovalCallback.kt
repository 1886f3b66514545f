package app.talnolor

import android.app.ProgressDialog
import de.talnolor.utils.UiUtils

/**
 * The end of the push agreement's removal that [UserAgreementListener] started: the progress goes,
 * an error is shown, and the settings item's handler updates the item.
 */
class RemovalCallback(val listener: UserAgreementListener, val progress: ProgressDialog) : PushRemovalWorker.Callback {
    override fun onRemovalFinished(error: CharSequence?) {
        progress.dismiss()
        if (error != null) {
            UiUtils.showToast(listener.owner.settingsFragment.requireContext(), error)
        }
        (listener.callback as SettingsClickHandler?)?.onSettingsClicked()
    }
}
