package app.talnolor;

import android.content.DialogInterface;

/**
 * Single cancel listener shared by several dialogs; action chooses what the target is and what
 * gets cancelled.
 */
public final class CancelDispatcher implements DialogInterface.OnCancelListener {
    public final int action;
    public final Object target;

    public CancelDispatcher(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.action) {
            case 0:
                FavoriteConnectionFragment favoriteConnectionFragment = (FavoriteConnectionFragment) this.target;
                Job job = favoriteConnectionFragment.searchJob;
                if (job != null) {
                    job.cancelWith(null);
                    // The job is cleared so a later cancel or new search does not touch the old
                    // one.
                    favoriteConnectionFragment.searchJob = null;
                    return;
                }
                return;
            case 1:
                ConnectionExportTask connectionExportTask = (ConnectionExportTask) this.target;
                // The task and its running request are both cancelled, since stopping the task
                // alone leaves the request going.
                connectionExportTask.cancel(true);
                HciClient.Request request = connectionExportTask.currentRequest;
                if (request != null) {
                    request.job.cancelWith(null);
                    return;
                }
                return;
            case 2:
                ((ProgressDialogFragment) this.target).state.task.cancel();
                return;
            case 3:
                TaskHolder taskHolder = (TaskHolder) this.target;
                taskHolder.task.cancel();
                return;
            // Any action besides 0 to 3 treats the target as a PushSubscribeScreen.
            default:
                PushSubscribeScreen pushSubscribeScreen = (PushSubscribeScreen) this.target;
                PushSubscribeDialog pushSubscribeDialog = pushSubscribeScreen.subscriptionDialog;
                if (pushSubscribeDialog != null) {
                    pushSubscribeDialog.task.cancel();
                    return;
                }
                return;
        }
    }
}
