package de.rendavia.mticket;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.peer.CrudPeer;
import de.rendavia.mticket.peer.invocation.InvocationRecord;
import de.rendavia.mticket.peer.invocation.InvocationStore;

import java.lang.ref.WeakReference;

/**
 * saves the invocation to database
 * 
 */
public class InvocationSaveTask extends AsyncTask<Void, Void, Object> {
    /** weak reference to fragments context */
    private WeakReference<Context> contextRef;

    /** invocation to store */
    private InvocationRecord invocation;

    /**
     * constructor
     * 
     * @param ctx
     *            Context to get the database from
     * @param invocation
     *            invocation to store
     */
    public InvocationSaveTask(Context ctx,  InvocationRecord invocation) {
        contextRef = new WeakReference<Context>(ctx);
        this.invocation = invocation;
    }

    @Override
    protected Object doInBackground(Void... arg0) {
        // The store is opened only if the task has not been cancelled; the context must still be
        // alive or the lookup fails.
        if (!isCancelled()) {

            CrudPeer<InvocationRecord> peer = new InvocationStore(contextRef.get(), DatabaseProvider.getInstance(contextRef.get()));
            // Insert comes before the trim so the new row is counted among the kept 25.
            peer.insert(invocation);

            // keep only the newest 25 invocations
            peer.getDatabaseProvider().getWritableDatabase().delete("invocation", "_ID NOT IN (SELECT _ID " +
                    "FROM " + "invocation" + " ORDER BY _ID DESC" +
                    " LIMIT " + 25 + ")", null);

        }
        return null;
    }

}
