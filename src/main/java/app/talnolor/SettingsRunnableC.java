package app.talnolor;

/**
 * Button actions of the settings screen that open a dialog: 0 the feedback mail, any other value
 * the what's new dialog.
 */
public final class SettingsRunnableC implements Runnable {
    public final int action;

    public final SettingsFragment fragment;

    public SettingsRunnableC(SettingsFragment settingsFragment, int action) {
        this.action = action;
        this.fragment = settingsFragment;
    }

    public final void run() {
        switch (action) {
            case 0:
                SettingsFragment.trackButtonPress("feedback");
                ReviewFeedbackManager.sendFeedbackMail(fragment.requireContext());
                return;
            default:
                SettingsFragment.trackButtonPress("whatsnew");
                new WhatsNewDialog(fragment.requireActivity()).dialog.show();
        }
    }
}
