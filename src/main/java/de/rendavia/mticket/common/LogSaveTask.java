/*
 * Writes one LogEntry to the database on the AsyncTask worker thread through LogMessagePeer. The
 * context is held by a WeakReference so the queued task does not keep it alive.
 */
package de.rendavia.mticket.common;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.log.LogEntry;
import de.rendavia.mticket.peer.LogMessagePeer;

import java.lang.ref.WeakReference;

/**
 * Saves a log entry as a background process.
 */
public class LogSaveTask extends AsyncTask<Void, Void, Void> {

    private WeakReference<Context> contextRef;
    private LogEntry log;

    public LogSaveTask(Context context, @NonNull LogEntry log) {
        this.contextRef = new WeakReference<>(context);
        this.log = log;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // Cancellation is checked only once, before the save starts.
        if (!isCancelled()) {
            // The context is read here on the worker thread. If it has been garbage-collected,
            // get() yields null and null is handed to DatabaseProvider.getInstance.
            new LogMessagePeer(DatabaseProvider.getInstance(contextRef.get())).save(log);
        }

        return null;
    }
}
