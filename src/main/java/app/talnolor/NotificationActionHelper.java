package app.talnolor;

import android.app.Notification;

public final class NotificationActionHelper
{
    /**
     * Sets whether the action needs device authentication before it runs.
     */
    public static void setAuthRequired(Notification.Action.Builder builder, boolean authRequired)
    {
        builder.setAuthenticationRequired(authRequired);
    }
}
