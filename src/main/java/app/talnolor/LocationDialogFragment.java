/*
 * Base for location fragments shown as dialogs. postOnMain queues an ActionRunnable for this
 * fragment on the main thread through a main-looper Handler.
 */
package app.talnolor;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

public abstract class LocationDialogFragment extends BaseLocationFragment {
    public Handler handler = new Handler(Looper.getMainLooper());

    public AlertDialog dialog;

    public LocationDialogFragment() {
        showsDialog = true;
    }

    public final void postOnMain() {
        this.handler.post(new ActionRunnable(this, 19));
    }
}
