package app.talnolor;

import android.content.DialogInterface;

/**
 * Dismissing the progress of the push agreement's removal stops the removal.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final PushRemovalWorker worker;

    public DismissListener(PushRemovalWorker worker) {
        this.worker = worker;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.worker.cancel();
    }
}
