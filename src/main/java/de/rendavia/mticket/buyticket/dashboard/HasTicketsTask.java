/*
 * Checks in the background whether the ticket table holds matching tickets and reports the answer
 * on the UI thread. doInBackground returns the result of TicketMetaTable.hasAnonymousForBackend.
 * onPostExecute casts the DashboardView callback to DashboardFragment and calls onSessionChecked.
 */
package de.rendavia.mticket.buyticket.dashboard;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.fragment.dashboard.DashboardFragment;
import de.rendavia.mticket.peer.ticket.TicketMetaTable;

import java.lang.ref.WeakReference;

public class HasTicketsTask extends AsyncTask<Void, Void, Boolean> {

    private DashboardView callback;
    private WeakReference<Context> contextRef;

    public HasTicketsTask(final DashboardView callback, final Context context) {
        super();
        this.callback = callback;
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    protected Boolean doInBackground(final Void... voids) {

        // Stays false when the task is cancelled before the query runs.
        boolean hasTickets = false;

        if (!isCancelled()) {
            // check the ticket table
            final TicketMetaTable metaTable = new TicketMetaTable(DatabaseProvider.getInstance(contextRef.get()));

            hasTickets = metaTable.hasAnonymousForBackend();
        }

        return hasTickets;
    }

    @Override
    protected void onPostExecute(Boolean hasTickets) {

        if (!isCancelled()) {
            // no result
            if (hasTickets == null) {
                ((DashboardFragment) callback).onSessionChecked(false);
            }
            else {
                ((DashboardFragment) callback).onSessionChecked(hasTickets);
            }

        }
    }

}
