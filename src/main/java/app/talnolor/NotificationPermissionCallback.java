/*
 * One object serves a ConnectionDetailsScreen twice: as the result callback of a
 * multiple-permission request, and as a back action for a TalnolorDialogFragment.
 */
package app.talnolor;

import androidx.activity.result.ActivityResultCallback;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.utils.PermissionUtils;

import java.util.Map;

/**
 * Callback to notify the user if the needed permissions weren't granted,
 * if no permissions are missing runs the save connection request
 */
public final class NotificationPermissionCallback implements TalnolorDialogFragment.BackAction, ActivityResultCallback<Map<String, Boolean>> {
    public final ConnectionDetailsScreen screen;

    public NotificationPermissionCallback(ConnectionDetailsScreen connectionDetailsScreen) {
        screen = connectionDetailsScreen;
    }

    @Override
    public void onActivityResult(Map<String, Boolean> o) {
        ConnectionDetailsScreen screen = this.screen;
        Map result = (Map) o;

        if (PermissionUtils.hasNotificationPermission(result)) {
            // The connection is saved with the screen's current tariff-loaded and tariff-visible
            // flags. In the else branch nothing is saved and only a hint is shown on the screen's
            // view.
            screen.saveConnection(screen.getTariffsLoaded(), screen.getTariffsVisible());
        } else {
            ViewSnackbar.showPermissionHint(screen.getView());
        }
    }

    @Override
    public boolean run() {
        // On back, the connection is refreshed, and the method returns false.
        // TalnolorDialogFragment decides what that result means.
        screen.refreshConnection();
        return false;
    }
}
