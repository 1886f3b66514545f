/*
 * Creates an AlertDialog from the given builder and stores it in the host's dialog field before
 * showing it. The host then holds the dialog on screen, and each run replaces the previous
 * reference.
 */
package app.talnolor;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.android.UniversalLinkHandler;

public final class ShowDialogTask implements Runnable {
    public final UniversalLinkHandler host;
    public final AlertDialog.Builder builder;

    public ShowDialogTask(UniversalLinkHandler host, AlertDialog.Builder builder) {
        this.host = host;
        this.builder = builder;
    }

    @Override
    public final void run() {
        host.dialog = builder.create();
        host.dialog.show();
    }
}
