package de.rendavia.mticket;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import de.rendavia.mticket.services.sync.tickets.TicketDownloadService;
import de.tickeos.mobile.android.R;

/**
 * Tells the user under a screen how the ticket downloads stand: still running, or finished.
 */
public final class DownloadStatusNotifier {

    private DownloadStatusNotifier() {
    }

    /** Does nothing without a view (the screen is gone). */
    public static void show(View view) {
        if (view == null) {
            return;
        }
        int message = TicketDownloadService.isRunning(view.getContext())
                ? R.string.tickeos_ticket_download_running : R.string.tickeos_ticket_download_finished;
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }
}
