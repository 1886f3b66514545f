/*
 * Loads ticket metas in the background through TicketMetaTable.loadAll and delivers them to an
 * UnexpiredTicketsCallback on the UI thread. No extra filter or limit is applied here: whatever
 * loadAll returns is passed on, with null replaced by an empty list. Nothing is delivered after
 * cancellation.
 */
package de.rendavia.mticket.buyticket.dashboard;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.peer.ticket.TicketMetaTable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UnexpiredTicketsLoadTask extends AsyncTask<Void, Void, List<BaseTicketMeta>> {

    private UnexpiredTicketsCallback callback;
    private WeakReference<Context> contextRef;

    public UnexpiredTicketsLoadTask(final UnexpiredTicketsCallback callback, final Context context) {
        super();
        this.callback = callback;
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    protected List<BaseTicketMeta> doInBackground(final Void... voids) {

        List<BaseTicketMeta> items;

        // Cancellation before the query yields an empty list without touching the database.
        if (isCancelled()) {
            items = new ArrayList<>();
        } else {
            // get the unexpired tickets
            final TicketMetaTable metaTable = new TicketMetaTable(DatabaseProvider
                    .getInstance(contextRef.get()));

            items = metaTable.loadAll();
        }

        return items;
    }

    @Override
    protected void onPostExecute(List<BaseTicketMeta> items) {

        if (isCancelled()) {
            // currently nothing to do
        } else {
            // no result
            if (items == null) {
                // A null result from loadAll becomes an empty list, so the callback never receives
                // null.
                callback.onUnexpiredTicketsLoaded(new ArrayList<BaseTicketMeta>());
            }
            else {
                callback.onUnexpiredTicketsLoaded(items);
            }

        }
    }

}
