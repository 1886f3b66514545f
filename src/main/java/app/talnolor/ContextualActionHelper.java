/*
 * Marks a notification action as contextual or not through its platform builder.
 */
package app.talnolor;

import android.app.Notification;

public final class ContextualActionHelper {
    public static void setContextualAction(Notification.Action.Builder actionBuilder, boolean isContextual) {
        actionBuilder.setContextual(isContextual);
    }
}
