/*
 * Loads ticket metadata for the VALID or EXPIRED tab from the local database on a background
 * thread and hands the result to the callback on the main thread. onPostExecute casts the callback
 * to TicketListFragment. The context is held weakly.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.peer.ticket.TicketMetaTable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TicketLoadTask extends AsyncTask<Void, Void, List<BaseTicketMeta>>
{
    private TicketLoadCallback callback;
    /**
     * Held weakly so a pending task does not keep the context alive.
     */
    private WeakReference<Context> contextRef;
    private TicketListTabId tabId;

    public TicketLoadTask(TicketLoadCallback callback,
            final Context context,
            final TicketListTabId tabId)
    {
        this.callback = callback;
        contextRef = new WeakReference<>(context);
        this.tabId = tabId;
    }

    @Override
    protected List<BaseTicketMeta> doInBackground(final Void... params)
    {
        final List<BaseTicketMeta> ticketMetas;
        // A task cancelled before it runs yields an empty list without touching the database.
        if (isCancelled())
        {
            ticketMetas = new ArrayList<>();
        }
        else
        {
            final TicketListTabId tabId = this.tabId;

            // Returns an empty list if the context has already been collected.
            final Context context = contextRef.get();
            if (context == null)
            {
                return new ArrayList<>();
            }
            final DatabaseProvider provider = DatabaseProvider.getInstance(context.getApplicationContext());
            final TicketMetaTable metaTable = new TicketMetaTable(provider);
            // Only VALID and EXPIRED are handled, so a CREDIT tab id throws here.
            switch (tabId)
            {
                case VALID:
                    ticketMetas = metaTable.loadAll();
                    break;

                case EXPIRED:
                    ticketMetas = metaTable.loadExpiredTickets();
                    break;

                default:
                    throw new IllegalStateException("tabId == " + tabId);
            }
        }

        return ticketMetas;
    }

    @Override
    protected void onPostExecute(final List<BaseTicketMeta> ticketMetas)
    {
        // Results of a cancelled task are dropped, and a null result is delivered as an empty
        // list.
        if (!isCancelled())
        {
            if (ticketMetas == null)
            {
                ((TicketListFragment) callback).setTickets(new ArrayList<BaseTicketMeta>());
            }
            else
            {
                ((TicketListFragment) callback).setTickets(ticketMetas);
            }
        }
    }
}
