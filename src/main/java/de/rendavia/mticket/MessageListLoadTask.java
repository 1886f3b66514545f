/*
 * Reads the active messages for one key from the database on a background thread and hands them to
 * a MessageListListener on the main thread. Cancellation is checked in both phases. A null result
 * becomes an empty list, so the listener always gets a non-null list, and it gets nothing once the
 * task is cancelled.
 */
package de.rendavia.mticket;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.manifest.Message;
import de.rendavia.mticket.peer.manifest.MessageTable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * loads the messages from database for the given key
 *
 */
public class MessageListLoadTask extends AsyncTask<Void, Void, List<Message>>{
    /** listener receiving the loaded messages */
    private MessageListListener listener;

    /** weak reference to fragments context */
    private WeakReference<Context> contextRef;

    /**
     * Key passed unchanged to MessageTable.findActiveMessages.
     */
    private String messageKey;

    /**
     * constructor
     *
     * @param listener
     *            parent controller
     * @param ctx
     *            context
     */
    public MessageListLoadTask(MessageListListener listener, Context ctx, String messageKey) {
        this.listener = listener;
        this.contextRef = new WeakReference<Context>(ctx);
        this.messageKey = messageKey;
    }

    @Override
    protected List<Message> doInBackground(Void... arg0) {
        // A task cancelled before it runs skips the database and returns an empty list.
        return isCancelled() ?
                new ArrayList<Message>() :
                new MessageTable(DatabaseProvider.getInstance(contextRef.get())).findActiveMessages(messageKey);
    }

    @Override
    protected void onPostExecute(List<Message> data) {
        if (!isCancelled()) {
            if (data == null) {
                listener.onMessageListLoaded(new ArrayList<Message>());
            } else {
                listener.onMessageListLoaded(data);
            }
        }
    }

}
