/*
 * Reacts to the push user-agreement toggle in settings. Switching it on stores the agreement and
 * notifies the click handler. Switching it off starts a PushRemovalWorker behind a progress
 * dialog, and DismissListener and RemovalCallback handle the dialog's dismissal and the removal's
 * result.
 */
package app.talnolor

import android.app.ProgressDialog
import de.talnolor.spf.R
import app.talnolor.SettingsFragment.PushAgreementItem
import app.talnolor.SettingsFragment.SettingsItem.SettingsItemListener

class UserAgreementListener(
    val owner: PushAgreementItem, clickHandler: SettingsClickHandler?
) : ToggleListener {
    /**
     * The handler is stored under its listener type, and the call below casts it back to
     * SettingsClickHandler; this works because only that type is ever assigned here.
     */
    val callback: SettingsItemListener? = clickHandler

    override fun onToggled(on: Boolean) {
        // A toggle that matches the stored agreement returns early, so setting the same value
        // again neither stores it again nor starts a second removal.
        if (on == PushPreferences.hasUserAgreement(owner.settingsFragment.getContext())) {
            return
        }

        if (on) {
            PushPreferences.putBoolean(owner.settingsFragment.requireContext(), "user_agreement", true)

            if (callback != null) {
                (callback as SettingsClickHandler).onSettingsClicked()
            }

        } else {

            val remover: PushRemovalWorker =
                PushRemovalWorker(owner.settingsFragment.requireContext(), owner.settingsFragment)


            val progress: ProgressDialog =
                ProgressDialog(owner.settingsFragment.getActivity())
            progress.setMessage(owner.settingsFragment.getString(R.string.haf_settings_push_remove_loading))
            progress.setOnDismissListener(DismissListener(remover))
            progress.show()

            // The dialog is already showing when removal starts, and RemovalCallback receives both
            // the dialog and this listener.
            remover.removePushAgreement(RemovalCallback(this, progress))
        }
    }

    override fun onCancel() {
        // do nothing
    }

}
