package de.rendavia.mticket;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.manifest.MessageHistory;
import de.rendavia.mticket.peer.manifest.MessageHistoryTable;

import java.lang.ref.WeakReference;

/**
 * saves the message history to database
 * 
 */
public class ManifestSaveTask extends AsyncTask<Void, Void, Object> {
    /** weak reference to fragments context */
    private WeakReference<Context> contextRef;

    /** history to store */
    private MessageHistory manifest;

    /**
     * constructor
     * 
     * @param ctx
     *            Context to get the database from
     * @param manifest
     *            history to store
     */
    public ManifestSaveTask(Context ctx, MessageHistory manifest) {
        contextRef = new WeakReference<Context>(ctx);
        this.manifest = manifest;
    }

    @Override
    protected Object doInBackground(Void... arg0) {
        // Skips saving when cancelled; the context from the weak reference must still exist or
        // this throws.
        if (!isCancelled()) {
            MessageHistoryTable saver = new MessageHistoryTable(DatabaseProvider.getInstance(contextRef.get()));
            saver.save(manifest);
        }
        return null;
    }

}
