/*
 * Reads one ticket row off the main thread, matching the id against purchase ids in TicketTable,
 * and hands the result to a TicketLoadedListener on the main thread. The loading flag is set in
 * onPreExecute and cleared either after the result has been delivered or on cancellation, and
 * callers use isLoading to avoid starting a second concurrent load.
 */
package de.rendavia.mticket.ticket;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.ticket.Ticket;
import de.rendavia.mticket.peer.ticket.TicketTable;

import java.lang.ref.WeakReference;

/**
 * AsyncTask to query the database for a ticket id.
 */
public class TicketLoadTask extends AsyncTask<Void, Void, Ticket> {
    /**
     * Only the context is held weakly; the listener is a strong reference.
     */
    private WeakReference<Context> contextRef;
    private TicketLoadedListener listener;
    private boolean loading = false;
    private String ticketId;

    public TicketLoadTask(TicketLoadedListener listener, Context context, @NonNull String ticketId) {
        this.listener = listener;
        this.contextRef = new WeakReference<>(context);
        this.ticketId = ticketId;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public Ticket doInBackground(Void... voids) {
        // A task cancelled before its background step starts skips the query.
        if (isCancelled()) {
            return null;
        }

        return new TicketTable(DatabaseProvider.getInstance(contextRef.get())).findByPurchaseId(ticketId);
    }

    @Override
    public void onCancelled() {
        loading = false;
        super.onCancelled();
    }

    @Override
    public void onPostExecute(Ticket ticket) {
        // A cancelled task never notifies the listener; onCancelled clears the loading flag
        // instead.
        if (!isCancelled()) {
            listener.onTicketLoaded(ticket);
            loading = false;
        }
    }

    @Override
    public void onPreExecute() {
        loading = true;
        super.onPreExecute();
    }
}
