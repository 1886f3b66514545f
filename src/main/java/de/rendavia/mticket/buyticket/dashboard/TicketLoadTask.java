/*
 * Loads the ticket meta with a given purchase id in the background and passes it, possibly null,
 * to a TicketLoadedCallback. Like ProductsLoadTask, it keeps a loading flag, readable through
 * isLoading. The flag is true from onPreExecute until the callback has run or the task was
 * cancelled.
 */
package de.rendavia.mticket.buyticket.dashboard;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.peer.ticket.TicketMetaTable;

import java.lang.ref.WeakReference;

public class TicketLoadTask extends AsyncTask<Void, Void, BaseTicketMeta> {

    private TicketLoadedCallback callback;
    private WeakReference<Context> contextRef;
    private String ticketKey;
    private boolean loading;

    /**
     * ticketKey is marked NonNull and is matched against the purchase id through findByPurchaseId.
     */
    public TicketLoadTask(final TicketLoadedCallback callback, final Context context, final @NonNull String ticketKey) {
        super();
        this.loading = false;
        this.callback = callback;
        this.contextRef = new WeakReference<>(context);
        this.ticketKey = ticketKey;
    }

    public boolean isLoading() {
        return this.loading;
    }

    @Override
    protected BaseTicketMeta doInBackground(final Void... voids) {

        BaseTicketMeta ticketMeta;

        if (isCancelled()) {
            // A cancelled task produces null, which the callback never receives, because cancelled
            // tasks skip delivery.
            ticketMeta = null;
        } else {
            final String ticketKey = this.ticketKey;

            // get the ticket of the specified id
            final TicketMetaTable metaTable = new TicketMetaTable(DatabaseProvider.getInstance(contextRef.get()));
            ticketMeta = metaTable.findByPurchaseId(ticketKey);
        }

        return ticketMeta;
    }

    @Override
    protected void onCancelled() {
        this.loading = false;
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(BaseTicketMeta ticketMeta) {

        if (isCancelled()) {
            // currently nothing to do
        } else {
            // The callback runs before loading is cleared, so isLoading still returns true inside
            // onTicketLoaded.
            callback.onTicketLoaded(ticketMeta);
            this.loading = false;
        }
    }

    @Override
    protected void onPreExecute() {
        this.loading = true;
        super.onPreExecute();
    }

}
