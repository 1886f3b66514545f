/*
 * Deferred task for a connection details screen. When run, it either opens the connection dialog
 * or shows the given connection together with its navigation session. All four inputs are captured
 * at construction. The flag picks the branch, so the connection and session are read only when it
 * is false.
 */
package app.talnolor;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ConnectionDetailsAction implements Runnable {
    public final ConnectionDetailsScreen screen;
    public final boolean showDialog;
    public final Connection connection;
    public final NavigationSession request;

    public ConnectionDetailsAction(ConnectionDetailsScreen connectionDetailsScreen, boolean z, Connection connection, NavigationSession navigationSession) {
        this.screen = connectionDetailsScreen;
        this.showDialog = z;
        this.connection = connection;
        this.request = navigationSession;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ConnectionDetailsScreen screen = this.screen;
        boolean showDialog = this.showDialog;
        Connection connection = this.connection;
        NavigationSession request = this.request;
        int i = ConnectionDetailsScreen.DEFAULT_ARG;
        // The dialog is built from the screen's own context and its dialogContent field, so the
        // screen must be attached when this runs.
        if (showDialog) {
            ConnectionDialogHelper.show(screen.requireContext(), screen, screen.dialogContent);
        } else {
            screen.showConnection(connection, request);
        }
    }
}
