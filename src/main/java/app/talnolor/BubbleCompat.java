/*
 * Static pass-throughs to Android APIs: one reads a bubble notification's shortcut id, the other
 * sets inset types visible or hidden on a WindowInsets builder.
 */
package app.talnolor;

import android.app.Notification;
import android.view.WindowInsets;

public final class BubbleCompat {
    public static String getShortcutId(final Notification.BubbleMetadata bubble) {
        return bubble.getShortcutId();
    }

    public static void setVisible(final WindowInsets.Builder builder, final int types,
                                  final boolean visible) {
        builder.setVisible(types, visible);
    }
}
