/*
 * Static pass-throughs to three platform calls: the top cutout bounds of a DisplayCutout, the
 * long-lived flag on a shortcut builder, and bubble metadata on a notification builder. Each call
 * exists only from API level 29 or later.
 */
package app.talnolor;

import android.app.Notification;
import android.content.pm.ShortcutInfo;
import android.graphics.Rect;
import android.view.DisplayCutout;

public final class CutoutUtils {

    public static Rect getBoundingRectTop(DisplayCutout cutout) {
        return cutout.getBoundingRectTop();
    }

    public static void setLongLived(ShortcutInfo.Builder builder, boolean longLived) {
        builder.setLongLived(longLived);
    }

    public static void setBubbleMetadata(Notification.Builder builder,
                                         Notification.BubbleMetadata metadata) {
        builder.setBubbleMetadata(metadata);
    }
}
