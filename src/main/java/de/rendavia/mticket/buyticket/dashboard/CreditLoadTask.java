/*
 * Loads all stored credit items for the active backend off the UI thread and hands them to a
 * CreditsCallback. doInBackground builds a CreditStore from the weakly held context and the
 * backend identifier, then copies the result of queryAll into a new ArrayList. onPostExecute then
 * delivers that list on the UI thread and puts an empty list in place of null.
 */
package de.rendavia.mticket.buyticket.dashboard;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.credit.CreditItem;
import de.rendavia.mticket.peer.CrudPeer;
import de.rendavia.mticket.peer.credit.CreditStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CreditLoadTask extends AsyncTask<Void, Void, ArrayList<CreditItem>> {

    private CreditsCallback callback;
    private WeakReference<Context> contextRef;

    public CreditLoadTask(final CreditsCallback callback, final Context context) {
        super();
        this.callback = callback;
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    protected ArrayList<CreditItem> doInBackground(final Void... voids) {

        ArrayList<CreditItem> items;

        // A task cancelled before it starts yields an empty list and runs no query.
        if (isCancelled()) {
            items = new ArrayList<>();
        } else {
            final CrudPeer<CreditItem> creditPeer = new CreditStore(contextRef.get(), DatabaseProvider.getInstance(contextRef.get()), BackendRegistry.getActiveBackend().getIdentifier());
            items = new ArrayList<>(creditPeer.queryAll(null, true, null));
        }

        return items;
    }

    @Override
    protected void onPostExecute(ArrayList<CreditItem> items) {

        // When the task is cancelled, the callback is not called at all.
        if (isCancelled()) {
        } else {
            if (items == null) {
                callback.onCreditsLoaded(new ArrayList<CreditItem>());
            } else {
                callback.onCreditsLoaded(items);
            }
        }
    }


}
