/*
 * Replaces the stored credit list in the background. The task keeps a weak context reference and
 * the list given to its constructor. On execution it builds a CreditStore for the active backend's
 * identifier and passes the list to replaceList.
 */
package de.rendavia.mticket.buyticket.basecart;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.credit.CreditItem;
import de.rendavia.mticket.peer.credit.CreditStore;

import java.lang.ref.WeakReference;
import java.util.List;

public class CreditReplaceTask extends AsyncTask<Void, Void, Void> {

    /**
     * Weak, so the task does not keep the context alive; get() can return null once the context
     * has been collected.
     */
    private WeakReference<Context> contextRef;
    private List<CreditItem> credits;

    public CreditReplaceTask(final Context context, final List<CreditItem> credits) {
        super();
        this.contextRef = new WeakReference<>(context);
        this.credits = credits;
    }

    @Override
    protected Void doInBackground(final Void... voids) {

        if (!isCancelled()) {
            List<CreditItem> credits = this.credits;
            new CreditStore(contextRef.get(), DatabaseProvider.getInstance(contextRef.get()), BackendRegistry.getActiveBackend().getIdentifier()).replaceList(credits);
        }

        return null;
    }

}
