/*
 * When run, shows an alert with a single OK button explaining the location permission, built on
 * the host's context5. Closing the dialog by OK, back or an outside tap fires the dismiss
 * listener, which sends true on the channel.
 */
package app.talnolor;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.spf.R;

public final class PermissionRationaleDialog implements Runnable {
    public final ThreadedUiCallback host;
    public final RationaleAnswerChannel channel;

    public PermissionRationaleDialog(ThreadedUiCallback host, RationaleAnswerChannel channel) {
        this.host = host;
        this.channel = channel;
    }

    @Override
    public final void run() {
        new AlertDialog.Builder(host.context5)
                .setTitle(R.string.haf_permission_location_rationale_title)
                .setMessage(R.string.haf_kids_location_permission)
                .setPositiveButton(R.string.haf_ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface dialog) {
                        // Dismissal is the only signal, so the answer is true however the dialog
                        // was closed.
                        channel.send(true);
                    }
                })
                .show();
    }
}
