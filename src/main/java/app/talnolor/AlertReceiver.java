package app.talnolor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarms of the trip reminders and stop alerts (intents made by
 * {@link StopAlertNotifications#createAlertIntent}): a stop alert that fired is dropped from the
 * store "stopalerts", and the alarm's notification is posted.
 */
public final class AlertReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras() == null) {
            return;
        }
        if (intent.getBooleanExtra("de.talnolor.android.notification.extra.IS_FOR_STOP", false) && intent.getAction() != null) {
            AppConstants.getStore("stopalerts").remove(intent.getAction());
        }
        new PushNotificationReceiver().handle(context, intent);
    }
}
