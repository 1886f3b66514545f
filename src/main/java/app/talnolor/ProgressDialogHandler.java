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
        int i = PushSubscribeScreen.DEFAULT_FLAG;
        pushSubscribeScreen.getClass();
        AppUtils.runOnUiThread(r1);
    }

    @Override
    public void onRefresh() {
        PushSubscribeScreen pushSubscribeScreen = this.owner;
        ProgressDialog progressDialog = this.dialog;
        TaskRunnable r1 = new TaskRunnable(16, this, progressDialog);
        int i = PushSubscribeScreen.DEFAULT_FLAG;
        pushSubscribeScreen.getClass();
        AppUtils.runOnUiThread(r1);
    }

    @Override
    public void setSubtitle(CharSequence charSequence) {
        PushSubscribeScreen pushSubscribeScreen = this.owner;
        ProgressDialog progressDialog = this.dialog;
        SettingsRunnable r1 = new SettingsRunnable(this, progressDialog, charSequence, 2);
        int i = PushSubscribeScreen.DEFAULT_FLAG;
        pushSubscribeScreen.getClass();
        AppUtils.runOnUiThread(r1);
    }
}
