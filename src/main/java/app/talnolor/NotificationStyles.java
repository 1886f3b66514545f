package app.talnolor;

import android.app.Notification;

/**
 * Helper for accessing features in {@link Notification.BigPictureStyle} through a central location.
 */
public final class NotificationStyles {

    /**
     * Calls {@link
     * Notification.BigPictureStyle#showBigPictureWhenCollapsed(boolean)}.
     *
     * @param style  The receiver of the call.
     * @param b  The value passed on to the call.
     */
    public static void showBigPictureWhenCollapsed(Notification.BigPictureStyle style, boolean b) {
        // Shows the big picture also in the collapsed notification when b is true.
        style.showBigPictureWhenCollapsed(b);
    }
}
