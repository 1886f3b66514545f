/*
 * Runs one insert of a TicketUser off the main thread. doInBackground returns null without
 * inserting when cancelled beforehand; otherwise it stores the user, copies the new row id into it
 * and returns it, and onPostExecute hands it to the listener's deliverTicketUser.
 */
package de.rendavia.mticket.fragment.ticketuser;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.ticketuser.TicketUser;
import de.rendavia.mticket.peer.ticketuser.TicketUserTable;

import java.lang.ref.WeakReference;

/**
 * Inserts a ticket user into the database in the background and hands the stored user to the listener.
 */
public class TicketUserSaveTask extends AsyncTask<Void, Void, TicketUser> {

    public interface SaveListener {
    }

    /**
     * Weak, so a pending task does not keep the context alive.
     */
    private WeakReference<Context> contextRef;
    private TicketUser ticketUser;
    private SaveListener listener;

    public TicketUserSaveTask(Context context, TicketUser ticketUser, SaveListener listener) {
        this.contextRef = new WeakReference<Context>(context);
        this.ticketUser = ticketUser;
        this.listener = listener;
    }

    @Override
    public TicketUser doInBackground(Void... voids) {
        if (isCancelled()) {
            return null;
        }

        long insertId = new TicketUserTable(contextRef.get(), DatabaseProvider.getInstance(contextRef.get())).insert(ticketUser);

        // The id is set on the same object the caller passed in.
        ticketUser.setId(insertId);
        return ticketUser;
    }

    @Override
    public void onPostExecute(TicketUser ticketUser) {
        // The listener is cast to TicketUserEditFragment, so only that fragment can receive the
        // result.
        super.onPostExecute(ticketUser);

        ((TicketUserEditFragment) listener).deliverTicketUser(ticketUser);
    }
}
