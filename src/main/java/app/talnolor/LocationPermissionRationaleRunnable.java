/*
 * Shows a dialog explaining why location access is wanted and answers through the channel once the
 * user closes it.
 */
package app.talnolor;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.common.R;

public final class LocationPermissionRationaleRunnable
        implements Runnable {
    public final RationaleAnswerChannel callback;
    public final PermissionRationaleChecker host;

    public LocationPermissionRationaleRunnable(PermissionRationaleChecker checker, RationaleAnswerChannel actionListener) {
        host = checker;
        callback = actionListener;
    }

    @Override
    public final void run() {
        // The OK button has no listener of its own, so pressing it only dismisses the dialog.
        new AlertDialog.Builder(host.context).setTitle(R.string.haf_permission_location_rationale_title).setMessage(R.string.haf_permission_location_rationale).setPositiveButton(R.string.haf_ok, null).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                // Every dismissal sends true, whether it comes from OK, back or a tap outside.
                LocationPermissionRationaleRunnable.this.callback.send(true);
            }
        }).show();
    }
}
