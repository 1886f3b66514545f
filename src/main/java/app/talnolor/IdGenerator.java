package app.talnolor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out notification ids that are unique within the app run, and the notification shown while
 * a widget refresh runs in the foreground.
 */
public final class IdGenerator {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1000);

    private static final int NOTIFICATION_ID = nextId();

    private static final String CHANNEL_ID = "talnolor-widget-channel";

    private IdGenerator() {
    }

    public static int nextId() {
        return NEXT_ID.getAndIncrement();
    }

    /** The id of the widget refresh notification; the same for every refresh. */
    public static int getNotificationId() {
        return NOTIFICATION_ID;
    }

    /** The low-priority notification that a widget refresh shows while it runs in the foreground. */
    public static Notification createNotification(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_LOW));
            }
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_sync)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOngoing(true)
                .build();
    }
}
