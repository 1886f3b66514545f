/*
 * Loads up to count ticket metas for the dashboard in the background and hands them to a
 * DashboardFragment on the UI thread. Tickets whose validity has already begun are fetched first,
 * newest purchase first. If fewer than count come back, tickets whose validity begins later are
 * appended, and the combined list is cut to count. The callback must be a DashboardFragment,
 * because onPostExecute casts to it.
 */
package de.rendavia.mticket.buyticket.dashboard;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.fragment.dashboard.DashboardFragment;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.peer.ticket.TicketMetaTable;
import de.rendavia.mticket.peer.ticket.TicketMetaTable.TicketMetaColumn;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TicketListLoadTask extends AsyncTask<Void, Void, List<BaseTicketMeta>> {

    private TicketListView callback;
    private WeakReference<Context> contextRef;
    /**
     * Upper bound on the number of tickets delivered; it is passed as a string to each query as
     * its limit.
     */
    private int count;

    public TicketListLoadTask(final TicketListView callback, final Context context, final int count) {
        super();
        this.callback = callback;
        this.contextRef = new WeakReference<>(context);
        this.count = count;
    }

    @Override
    protected List<BaseTicketMeta> doInBackground(final Void... voids) {

        List<BaseTicketMeta> items;

        if (isCancelled()) {
            items = new ArrayList<>();
        } else {
            final int count = this.count;

            // get tickets whose validity has already begun, newest purchase first, and limit
            // the amount of received items
            final TicketMetaTable metaTable = new TicketMetaTable(DatabaseProvider
                    .getInstance(contextRef.get()));

            items = metaTable
                    .loadValidTickets(
                            TicketMetaColumn.VALIDITY_BEGIN + " <= ?",
                            new String[]{String.valueOf(ServerTimeManager.getServerTimeMillis())},
                            String.valueOf(count),
                            TicketMetaColumn.PURCHASE_DATETIME + " DESC");

            // The cast expects loadValidTickets to return an ArrayList; addAll below appends to
            // that same list.
            final List<BaseTicketMeta> expiredItems = ((ArrayList<BaseTicketMeta>) items);

            // if not enough tickets were found (items.size() < count), get tickets whose
            // validity begins later too
            if (expiredItems.size() < count) {
                expiredItems
                        .addAll(metaTable
                                .loadValidTickets(TicketMetaColumn.VALIDITY_BEGIN + " > ?",
                                        new String[]{String.valueOf(ServerTimeManager
                                                .getServerTimeMillis())},
                                        String.valueOf(count),
                                        TicketMetaColumn.PURCHASE_DATETIME + " DESC"));

                // sublist to ensure that the total amount of items does not exceed the desired
                // count
                if (expiredItems.size() > count) {
                    items = expiredItems.subList(0,
                            count);
                } else {
                    items = expiredItems;
                }
            }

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
                ((DashboardFragment) callback).setTicketMetas(new ArrayList<BaseTicketMeta>());
            }
            else {
                ((DashboardFragment) callback).setTicketMetas(items);
            }

        }
    }

}
