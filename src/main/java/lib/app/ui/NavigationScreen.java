package lib.app.ui;

import androidx.fragment.app.DialogFragment;

/**
 * A screen that the navigator can show in a container of the activity or as a dialog.
 */
public class NavigationScreen extends DialogFragment {

    /**
     * Whether this screen may be shown as a dialog when dialogs are allowed (UiConfig.showDialogs).
     */
    public boolean canShowAsDialog() {
        return true;
    }
}
