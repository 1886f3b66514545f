/*
 * Click listener shared by two controls of ReminderSettingsDialogFragment. The action code given
 * at construction decides whether a click changes the reminder lead time or asks for notification
 * permission.
 */
package app.talnolor;

import android.Manifest;
import android.view.View;

import de.talnolor.spf.R;

public final class ReminderClickHandler implements android.view.View.OnClickListener {

    public ReminderClickHandler(ReminderSettingsDialogFragment reminderSettingsDialogFragment, int i) {
        this.action = i;
        this.fragment = reminderSettingsDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ReminderSettingsDialogFragment fragment = this.fragment;
                int i = ReminderSettingsDialogFragment.DEFAULT_MODE;
                // Offers the minute choices from the resource array in a choice dialog, and the
                // pick is handled by a DialogClickHandler bound to the same fragment.
                fragment.showChoiceDialog(R.array.haf_push_reminder_time_change_minutes, R.string.haf_push_reminder_change, new DialogClickHandler(fragment, 6));
                break;

            default:
                // Any action other than 0 lands here and asks the user for POST_NOTIFICATIONS
                // through the fragment's launcher, whose registered callback receives the result.
                ReminderSettingsDialogFragment reminderSettingsDialogFragment = this.fragment;
                // lacks PermissionHelper and PermissionRequestFlow.bind (another version's permission flow, in no file)
                // new PermissionRequestFlow(reminderSettingsDialogFragment.permissionLauncher, new PermissionHelper(reminderSettingsDialogFragment.requireContext()), null, null).bind(reminderSettingsDialogFragment);
                reminderSettingsDialogFragment.permissionLauncher.launch(new String[]{
                        Manifest.permission.POST_NOTIFICATIONS
                });
                break;
        }
    }

    public final ReminderSettingsDialogFragment fragment;

    public final int action;

}
