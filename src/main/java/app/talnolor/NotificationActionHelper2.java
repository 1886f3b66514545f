package app.talnolor;

import android.app.Notification;

public final class NotificationActionHelper2 {
    public static void setContextualAction(Notification.Action.Builder actionBuilder, boolean isContextual) {
        actionBuilder.setContextual(isContextual);
    }
}
