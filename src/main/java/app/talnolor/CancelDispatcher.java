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
                // lacks FavoriteConnectionFragment (another version's, in no file)
                // FavoriteConnectionFragment favoriteConnectionFragment = (FavoriteConnectionFragment) this.target;
                // Job job = favoriteConnectionFragment.searchJob;
                // if (job != null) {
                //     job.cancelWith(null);
                //     // The job is cleared so a later cancel or new search does not touch the old
                //     // one.
                //     favoriteConnectionFragment.searchJob = null;
                //     return;
                // }
                return;
            case 1:
                ConnectionExportTask connectionExportTask = (ConnectionExportTask) this.target;
                // The task and its running request are both cancelled, since stopping the task
                // alone leaves the request going.
                connectionExportTask.cancel(true);
                HciClient.Call request = connectionExportTask.getCurrentRequest();
                if (request != null && request.getJob() != null) {
                    request.getJob().cancel(null);
                    return;
                }
                return;
            case 2:
                // lacks the ProgressDialogFragment of another version (the built one has no state.task)
                // ((ProgressDialogFragment) this.target).state.task.cancel();
                return;
            case 3:
                // lacks TaskHolder (another version's, in no file)
                // TaskHolder taskHolder = (TaskHolder) this.target;
                // taskHolder.task.cancel();
                return;
            // Any action besides 0 to 3 treats the target as a PushSubscribeScreen.
            default:
                PushSubscribeScreen pushSubscribeScreen = (PushSubscribeScreen) this.target;
                PushSubscribeDialog pushSubscribeDialog = pushSubscribeScreen.getSubscriptionDialog();
                if (pushSubscribeDialog != null && pushSubscribeDialog.task != null) {
                    pushSubscribeDialog.task.cancel(null);
                    return;
                }
                return;
        }
    }
}
