/*
 * Forwards the three screen callbacks of a connection-details screen to the UI thread: each builds
 * a runnable holding this callback and the progress dialog, plus the subscription for refresh or
 * the text for the subtitle, and posts it through AppUtils.runOnUiThread.
 */
package app.talnolor;

import android.app.ProgressDialog;

import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.utils.AppUtils;

public final class ConnectionDetailsCallback implements ScreenCallbacks {
    /**
     * Stored as a MonitorSubscription, while the constructor takes a ConnectionPushAbo.
     */
    public final MonitorSubscription abo;
    public final ProgressDialog dialog;
    public final ConnectionDetailsScreen screen;

    public ConnectionDetailsCallback(ConnectionDetailsScreen connectionDetailsScreen, ProgressDialog progressDialog, ConnectionPushAbo connectionPushAbo) {
        this.screen = connectionDetailsScreen;
        this.dialog = progressDialog;
        this.abo = connectionPushAbo;
    }

    @Override
    public final void onRefresh() {
        ConnectionDetailsScreen connectionDetailsScreen = this.screen;
        ProgressDialog progressDialog = this.dialog;
        MonitorSubscription monitorSubscription = this.abo;
        DispatchRunnable2 dispatchRunnable = new DispatchRunnable2(this, progressDialog, monitorSubscription, 3);
        // Only a null check: it throws before anything is posted if the screen is null.
        connectionDetailsScreen.getClass();
        AppUtils.runOnUiThread(dispatchRunnable);
    }

    @Override
    public final void setSubtitle(CharSequence charSequence) {
        ConnectionDetailsScreen connectionDetailsScreen = this.screen;
        ProgressDialog progressDialog = this.dialog;
        ActionRunnable3 actionRunnable = new ActionRunnable3(this, progressDialog, charSequence, 6);
        // Same null check on the screen as in onRefresh.
        connectionDetailsScreen.getClass();
        AppUtils.runOnUiThread(actionRunnable);
    }

    @Override
    public final void onStart() {
        ConnectionDetailsScreen connectionDetailsScreen = this.screen;
        ProgressDialog progressDialog = this.dialog;
        RunnableDispatcher runnableDispatcher = new RunnableDispatcher(21, this, progressDialog);
        connectionDetailsScreen.getClass();
        AppUtils.runOnUiThread(runnableDispatcher);
    }
}
