/*
 * Handles a package broadcast for com.google.android.gms. It clears the presenter's pending
 * result, sends message 3 to the API manager's handler, closes the dialog if it is showing, then
 * unregisters itself. Broadcasts for other packages, or with no data URI, are ignored.
 */
package app.talnolor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.Nullable;

public final class PlayServicesUpdateReceiver extends BroadcastReceiver {
    /**
     * Once onReceive has unregistered the receiver, this is null.
     */
    @Nullable
    public Context context;
    public final PlayServicesDialogHolder dialog;

    public PlayServicesUpdateReceiver(PlayServicesDialogHolder playServicesDialogHolder) {
        this.dialog = playServicesDialogHolder;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        // For package broadcasts the data URI is package:<name>, so the scheme-specific part is
        // the package name.
        if ("com.google.android.gms".equals(data != null ? data.getSchemeSpecificPart() : null)) {
            PlayServicesDialogHolder playServicesDialogHolder = this.dialog;
            PlayServicesPresenter playServicesPresenter = playServicesDialogHolder.controller.presenter;
            playServicesPresenter.pendingResult.set(null);
            Handler handler = ((PlayServicesPresenterImpl) playServicesPresenter).apiManager.handler;
            handler.sendMessage(handler.obtainMessage(3));
            if (playServicesDialogHolder.dialog.isShowing()) {
                playServicesDialogHolder.dialog.dismiss();
            }
            // Clearing context means a later call skips unregisterReceiver, which throws for a
            // receiver that is no longer registered.
            synchronized (this) {
                Context context2 = this.context;
                if (context2 != null) {
                    context2.unregisterReceiver(this);
                }
                this.context = null;
            }
        }
    }
}
