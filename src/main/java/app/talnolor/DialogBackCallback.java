package app.talnolor;

import androidx.activity.OnBackPressedCallback;

/**
 * Back press while a screen is shown as dialog: the screen's own back action first, else the
 * dialog is closed.
 */
public final class DialogBackCallback extends OnBackPressedCallback {

    public final TalnolorDialogFragment fragment;

    public DialogBackCallback(TalnolorDialogFragment fragment) {
        super(true);
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        TalnolorDialogFragment.BackAction action = fragment.backCallback.backAction;
        if (action != null && action.run()) {
            return;
        }
        fragment.dismissAllowingStateLoss();
    }
}
