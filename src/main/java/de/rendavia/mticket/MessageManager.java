package de.rendavia.mticket;

import android.content.Context;

import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.manifest.Message;
import de.rendavia.mticket.model.manifest.MessageHistory;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * loads and filters messages
 */
public class MessageManager {

    private static MessageManager instance;

    private MessageManager() {
    }

    /**
     * Lazy initialisation with no locking, so it should be called from one thread.
     */
    public static MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    public void loadMessages(MessageListListener listener, Context ctx, String messageKey) {
        // Nothing is loaded and the listener is never called unless the flag is set and a context
        // is given.
        if (TickeosLibraryInternal.isMessageDownloadNoChanges() && ctx != null) {
            new MessageListLoadTask(listener, ctx.getApplicationContext(), messageKey).execute();

        }
    }

    /**
     * filters the messages with validation of date, frequency, session-ID and cancel
     * @param ctx context
     * @param messages messages(manifest)
     * @return filtered list of messages
     */
    public List<Message> filterMessages(Context ctx, List<Message> messages) {

        // Empty when ctx is null, which never matches a non-empty stored session id.
        String storedSessionID = getSessionId(ctx);; // sessionID

        //common dates
        long currentTime = ServerTimeManager.getServerTimeMillis();
        Date currentDate = new Date(currentTime);
        Calendar c = Calendar.getInstance();
        c.setTime(currentDate);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);
        Date beginningOfDay = new Date(c.getTimeInMillis());

        // Start of the current calendar week, computed on a copy so the month start below is unaffected.
        Calendar w = (Calendar) c.clone();
        w.add(Calendar.DAY_OF_MONTH, -((w.get(Calendar.DAY_OF_WEEK) - w.getFirstDayOfWeek() + 7) % 7));
        Date beginningOfWeek = new Date(w.getTimeInMillis());

        // Start of the month at midnight, since hours, minutes and seconds were already zeroed;
        // milliseconds were not.
        c.set(Calendar.DAY_OF_MONTH, 1);
        Date beginningOfMonth = new Date(c.getTimeInMillis());

        // iterate over all messages
        Iterator<Message> iter = messages.iterator();
        // Removes from the given list in place and returns the same list, so the list must support
        // removal.
        while (iter.hasNext()) {
            Message message = iter.next();

            MessageHistory history = message.getHistory();
            if (history != null) {
                final Date lastShownDate = history.getLastShownDate();
                final Date lastShownCanceledDate = history.getLastShownCanceledDate();
                final String lastSessionID = history.getLastSessionId();

                // check session - old/new ->
                // - old - can show again
                // - new - if frequency one time -> not try to show again
                if (storedSessionID.equals(lastSessionID)) {
                    // same session -> not try to show again
                    iter.remove();

                } else if (history.isCanceled()) {
                    // message is canceled
                    iter.remove();

                } else if (lastSessionID != null && !lastSessionID.equals("") && message.getFrequency().equals("once")) {
                    // another session and frequency once -> not try to show again
                    iter.remove();

                } else if (lastShownDate != null){
                    // check last show date
                    if (isNotBefore(lastShownDate, beginningOfDay) && message.getFrequency().equals("daily")
                            && lastShownCanceledDate != null) {
                        // has been shown today before and frequency: daily -> don't show again
                        iter.remove();

                    } else if (isNotBefore(lastShownDate, beginningOfWeek) && message.getFrequency().equals("weekly")) {
                        // has been shown this week before and frequency:weekly -> don't show again
                        iter.remove();

                    } else if (isNotBefore(lastShownDate, beginningOfMonth) && message.getFrequency().equals("monthly")) {
                        // has been shown this month before and frequency: monthly -> don't show again
                        iter.remove();

                    }
                }
            }
        }
        return messages;
    }

    /**
     * compares two dates to each other
     * @param one date one
     * @param two date two
     * @return true, if date one is not earlier than date two
     */
    private boolean isNotBefore(Date one, Date two) {
        // Equal times count as not before, so a message shown exactly at a boundary is filtered.
        if (one.getTime() >= two.getTime()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * reads the stored sessionID
     * 
     * @param context context
     * @return stored session_id (or empty string)
     */
    public String getSessionId(Context context) {
        if (context == null) {
            return "";
        }
        // Missing key yields an empty string, never null.
        return context.getSharedPreferences("PREFERENCE", context.MODE_PRIVATE).getString("SESSION_ID", "");
    }

}
