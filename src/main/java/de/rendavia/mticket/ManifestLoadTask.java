package de.rendavia.mticket;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.fragment.receipt.ReceiptFragment;
import de.rendavia.mticket.model.manifest.ProtocolPort;
import de.rendavia.mticket.peer.manifest.HtaccessTable;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * loads the manifest from database
 * 
 */
public class ManifestLoadTask extends AsyncTask<Void, Void, List<ProtocolPort>>{
    /** callback receiving the loaded list */
    private ManifestCallback callback;
    
    /** weak reference to fragments context */
    private WeakReference<Context> contextRef;
    
    private URL url;

    /**
     * constructor
     * 
     * @param controller
     *            parent controller
     * @param ctx
     *            context
     */
    public ManifestLoadTask(ManifestCallback controller, Context ctx, URL url) {
        callback = controller;
        contextRef = new WeakReference<Context>(ctx);
        this.url = url;
    }

    /**
     * A cancelled task returns an empty list instead of touching the database.
     */
    @Override
    protected List<ProtocolPort> doInBackground(Void... arg0) {
        List<ProtocolPort> list;
        if (isCancelled()) {
            list = new ArrayList<ProtocolPort>();
        } else {
            Context ctx = contextRef.get();
            // An empty list is returned if the context was collected before the task ran, since the
            // weak reference then yields null.
            list = ctx == null ? new ArrayList<ProtocolPort>()
                    : new HtaccessTable(DatabaseProvider.getInstance(ctx.getApplicationContext())).findByUrl(url);
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<ProtocolPort> data) {
        // The callback is cast to ReceiptFragment, so it must be one; a null result is turned into
        // an empty list so startDownload never gets null.
        if (!isCancelled()) {
            if (data == null) {
                ((ReceiptFragment) callback).startDownload(new ArrayList<ProtocolPort>());
            } else {
                ((ReceiptFragment) callback).startDownload(data);
            }
        }
    }

}
