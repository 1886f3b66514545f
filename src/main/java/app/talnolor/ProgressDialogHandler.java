/*
 * Answers a PushSubscribeScreen's callbacks by wrapping each one in a small task that receives
 * this handler and the progress dialog. Each task is then handed to AppUtils.runOnUiThread. The
 * three callbacks differ only in the task class they build and the integer they give it.
 */
package app.talnolor;

import android.app.ProgressDialog;

import de.talnolor.utils.AppUtils;

public final class ProgressDialogHandler implements ScreenCallbacks {

    public final PushSubscribeScreen owner;
    public final ProgressDialog dialog;

    public ProgressDialogHandler(PushSubscribeScreen pushSubscribeScreen, ProgressDialog progressDialog) {
        this.owner = pushSubscribeScreen;
        this.dialog = progressDialog;
    }

    @Override
    public void onStart() {
        PushSubscribeScreen pushSubscribeScreen = this.owner;
        ProgressDialog progressDialog = this.dialog;
        EntriesUpdateTask r1 = new EntriesUpdateTask(15, this, progressDialog);
        // getClass() dereferences the owner, so a null owner throws here before the task is handed
        // on.
        pushSubscribeScreen.getClass();
        AppUtils.runOnUiThread(r1);
    }

    @Override
    public void onRefresh() {
        PushSubscribeScreen pushSubscribeScreen = this.owner;
        ProgressDialog progressDialog = this.dialog;
        TaskRunnable r1 = new TaskRunnable(16, this, progressDialog);
        pushSubscribeScreen.getClass();
        AppUtils.runOnUiThread(r1);
    }

    @Override
    public void setSubtitle(CharSequence charSequence) {
        PushSubscribeScreen pushSubscribeScreen = this.owner;
        ProgressDialog progressDialog = this.dialog;
        // The subtitle text is passed to the task unchanged.
        ConnectionActionTask r1 = new ConnectionActionTask(this, progressDialog, charSequence, 2);
        pushSubscribeScreen.getClass();
        AppUtils.runOnUiThread(r1);
    }
}
