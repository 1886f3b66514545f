/*
 * Turns an incoming intent's extras into a maximum-priority alarm notification on the standard
 * channel and posts it. The title, text, optional long text, optional reconstruction key and
 * notification ID are all read from the extras. The intent must therefore carry extras, or the
 * first getExtras() call yields null and throws.
 */
package app.talnolor;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import de.talnolor.main.TalnolorApp;
import de.talnolor.spf.R;
import de.talnolor.utils.InterappUtils;

public final class PushNotificationReceiver implements IntentHandler {
    @Override
    public void handle(Context ctx, Intent intent) {
        // DEFAULT_ALL turns on the default sound, vibration and lights, and auto-cancel dismisses
        // the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, "de.talnolor.android.basis.notification.standardchannel")
                .setSmallIcon(R.drawable.haf_push_info_icon)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentTitle(
                        intent.getExtras().getString("de.talnolor.android.notification.extra." +
                                "TITLE"))
                .setContentText(
                        intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT"))
                .setCategory(
                        NotificationCompat.CATEGORY_ALARM)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true);
        String longText =
                intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT_LONG");
        // When long text is present, BigTextStyle shows it in the expanded view while the short
        // text stays in the collapsed one.
        if (longText != null) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(longText));
        }
        String reconKey =
                intent.getExtras().getString("de.talnolor.android.notification.extra.RECONKEY");
        // The notification becomes tappable only when a reconstruction key is present. Tapping
        // opens TalnolorApp with the reconstruction URI.
        if (reconKey != null) {
            Intent conIntent = new Intent(Intent.ACTION_VIEW,
                    InterappUtils.createInterAppUriForReconstruction(ctx, reconKey));
            conIntent.setClass(ctx, TalnolorApp.class);
            // With request code 0, an equal intent that also has the same reconstruction URI
            // reuses the existing pending intent. FLAG_UPDATE_CURRENT refreshes its extras, and
            // FLAG_IMMUTABLE stops receivers from changing it.
            PendingIntent pi = PendingIntent.getActivity(ctx, 0, conIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pi);
        }
        // getInt yields 0 when the ID extra is missing. Posting with an ID that is already showing
        // replaces that notification.
        int id =
                intent.getExtras().getInt("de.talnolor.android.notification.extra.ID");
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
    }
}
