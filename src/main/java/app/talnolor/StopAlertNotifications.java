package app.talnolor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import de.talnolor.spf.R;

import java.util.HashSet;

public final class StopAlertNotifications {

    public static Intent createAlertIntent(Context context, StopNotificationAlert stopAlert, int requestCode) {
        String uri = stopAlert.serialize();
        Intent intent = new Intent(context, AlertReceiver.class);
        intent.putExtra("de.talnolor.android.notification.extra.ALERT_TYPE", stopAlert.alertType.toString());
        intent.putExtra("de.talnolor.android.notification.extra.IS_FOR_STOP", true);
        intent.putExtra("de.talnolor.android.notification.extra.ID", requestCode);
        intent.putExtra("de.talnolor.android.notification.extra.TITLE",
                context.getResources().getString(R.string.haf_app_name));
        intent.putExtra("de.talnolor.android.notification.extra.TEXT", stopAlert.title);
        intent.putExtra("de.talnolor.android.notification.extra.TEXT_LONG", stopAlert.text);
        if (stopAlert.isEnabled) {
            intent.putExtra("de.talnolor.android.notification.extra.SNOOZE", context.getResources().getString(R.string.haf_notification_snooze));
        }
        intent.putExtra("de.talnolor.android.notification.extra.SECTION_IDX", stopAlert.sectionIndex);
        intent.putExtra("de.talnolor.android.notification.extra.IS_DEPARTURE", stopAlert.departure);
        intent.putExtra("de.talnolor.android.notification.extra.RECONSTRUCT_CONNECTION", stopAlert.isFirst);
        intent.putExtra("de.talnolor.android.notification.extra.RECONKEY", stopAlert.reconstructionKey);
        intent.putExtra("de.talnolor.android.notification.extra.CONNECTION_CHECKSUM", stopAlert.sectionTitle);
        // The serialized alert is used as the action, so intents for different alerts stay
        // distinct for PendingIntent matching, since extras are not compared.
        intent.setAction(uri);
        return intent;
    }

    /**
     * Sets the alarm of a stop alert for AlertReceiver, its interval before its stop's time (none for a time
     * already past); the alert is kept in the store "stopalerts" (its serialized form to its request code) until
     * it fires or is cancelled.
     */
    public static void setStopAlert(Context context, StopNotificationAlert stopAlert, int requestCode) {
        long at = stopAlert.time.getTimeInMillis() - stopAlert.interval * 60_000L;
        if (at <= System.currentTimeMillis()) {
            return;
        }
        AppConstants.getStore("stopalerts").put(stopAlert.serialize(), String.valueOf(requestCode));
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        alarmManager.set(AlarmManager.RTC_WAKEUP, at, PendingIntent.getBroadcast(context, 0,
                createAlertIntent(context, stopAlert, requestCode), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Cached lazily from the first context that sets or cancels an alert.
     */
    public static AlarmManager alarmManager;

    /**
     * Cancels all alerts for one connection.
     * @param context current context
     * @param connection the connection whose alerts are cancelled; nothing happens if {@code null}
     */
    public static void cancelStopAlerts(Context context, Connection connection) {
        if (connection == null) {
            return;
        }
        for (String tag : (HashSet<String>) AppConstants.getStore("stopalerts").keys()) {
            StopNotificationAlert stopAlert = new StopNotificationAlert(tag);
            // The alert's sectionTitle holds the connection checksum, as written into
            // CONNECTION_CHECKSUM above.
            if (!connection.getChecksum().equals(stopAlert.sectionTitle)) {
                continue; // Check if connection is same
            }
            KeyValueStore store = AppConstants.getStore("stopalerts");
            if (!store.contains(stopAlert.serialize())) {
                continue;
            }
            //If reminder is found, cancel it
            store = AppConstants.getStore("stopalerts");
            String uri = stopAlert.serialize();
            // The store maps the serialized alert to its request code. A non-numeric value throws
            // NumberFormatException.
            int requestCode = Integer.valueOf(store.get(uri));
            store.remove(uri);

            if (alarmManager == null) {
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            }
            // The intent must equal the scheduled one, with the same action, component and request
            // code 0, or cancel() has no effect.
            PendingIntent reminderIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    createAlertIntent(context, stopAlert, requestCode),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
            alarmManager.cancel(reminderIntent);
        }
    }

}
