/*
 * Runs an update of one ticket meta through TicketMetaTable off the main thread and reports
 * success to the listener afterwards. doInBackground yields true only when exactly one row
 * changed, and onPostExecute passes that flag on unless the task was cancelled. The context is
 * held weakly, and the listener is cast to the ticket activity class, so it must be an instance of
 * it.
 */
package de.rendavia.mticket.peer.ticket;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.ticket.TickeosTicketActivity;

import java.lang.ref.WeakReference;

public class DeleteTicketMetaTask extends AsyncTask {

    private WeakReference<Context> contextRef;
    private BaseTicketMeta ticketMeta;
    private TicketDeleteListener listener;

    public DeleteTicketMetaTask(TicketDeleteListener listener, Context context, BaseTicketMeta ticketMeta) {
        this.listener = listener;
        this.contextRef = new WeakReference<>(context);
        this.ticketMeta = ticketMeta;
    }

    @Override
    public Object doInBackground(Object[] arg0) {
        if (isCancelled()) {
            return false;
        } else {
            Context context = contextRef.get();
            TicketMetaTable metaTable = new TicketMetaTable(DatabaseProvider.getInstance(context));
            int result = metaTable.update(ticketMeta);
            return result == 1;
        }
    }

    @Override
    public void onPostExecute(Object result) {
        if (!isCancelled()) {
            ((TickeosTicketActivity) listener).onUpdateRequested((Boolean) result);
        }

    }

}
