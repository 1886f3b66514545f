package de.rendavia.mticket.common;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.model.KeyValuePair;
import de.rendavia.mticket.model.log.LogEntry;

/**
 * This class helps creating standardized LogEntry instances and storing them
 * in the background.
 */
public class TicketFailureLogger {

    /**
     * Holds only the most recent task.
     */
    private static AsyncTask<?, ?, ?> pendingTask;

    public static LogEntry buildDisplayFailureLog(String ticketId, String error) {
        LogEntry logEntry = new LogEntry();
        logEntry.setMessageCode("ticket_display_failure");
        logEntry.setMessage(error);
        logEntry.addParam(new KeyValuePair("ticket_id", ticketId));
        logEntry.addDeviceParams();
        return logEntry;
    }

    /**
     * A null context skips the send. The application context is passed so the task does not hold
     * an activity.
     */
    public static void sendLogInBackground(Context context, LogEntry logEntry) {
        if (context != null) {
            pendingTask = new LogSaveTask(context.getApplicationContext(), logEntry).execute();
        }
    }

}
