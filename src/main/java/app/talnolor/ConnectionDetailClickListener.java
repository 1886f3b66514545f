/*
 * Click listener tied to a connection details screen and one tariff content object; a click opens
 * that content on the screen.
 */
package app.talnolor;

import android.view.View;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ConnectionDetailClickListener implements View.OnClickListener {
    public final int mode;
    public final ConnectionDetailsScreen screen;
    public final ExtContent connection;

    public ConnectionDetailClickListener(ConnectionDetailsScreen screen, ExtContent connection, int mode) {
        this.mode = mode;
        this.screen = screen;
        this.connection = connection;
    }

    @Override
    public final void onClick(View v) {
        // Both branches pass the stored content to openTariffContent on the stored screen, for
        // mode 0 and for any other mode value.
        switch (this.mode) {
            case 0: {
                ConnectionDetailsScreen screen = this.screen;
                ExtContent tariff2 = this.connection;
                screen.openTariffContent(tariff2);
                break;
            }
            default: {
                ConnectionDetailsScreen screen = this.screen;
                ExtContent tariff2 = this.connection;
                screen.openTariffContent(tariff2);
                break;
            }
        }
    }
}
