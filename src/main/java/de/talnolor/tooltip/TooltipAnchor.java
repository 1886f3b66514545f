/*
 * Describes where a tooltip attaches and how it is shown, and finds the anchor's visible bounds on
 * screen. fillVisibleBounds resolves the anchor in a fixed order: first a direct view reference,
 * then the first visible view carrying the tag inside the window, and last a lookup by view id.
 * compareTo orders anchors by ascending priority, so a sorted collection puts the lowest priority
 * value first.
 */
package de.talnolor.tooltip;

import android.graphics.Rect;
import android.view.View;
import android.view.Window;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import de.talnolor.utils.ViewUtils;

import java.util.Iterator;

public final class TooltipAnchor implements Comparable {

    public final String key;
    public final String text;
    public final int gravity;
    public final int textRes;
    public final View view;
    public final int viewId;
    public final String tag;
    public int styleRes;
    public final int priority;

    public TooltipAnchor(@NonNull String key, @Nullable String text, int gravity, @NonNull int textRes, @Nullable View view, @IdRes int viewId, @Nullable String tag, @StyleRes int tooltipStyle, int priority) {
        this.key = key;
        this.text = text;
        this.gravity = gravity;
        this.textRes = textRes;
        this.view = view;
        this.viewId = viewId;
        this.tag = tag;
        this.styleRes = tooltipStyle;
        this.priority = priority;
    }

    /**
     * Returns whether an anchor view is at least partly visible and puts its bounds in out. With a
     * window, the rectangle is shifted by the decor view's screen position: a rect top of 100 in a
     * decor at y 48 becomes 148.
     */
    public final boolean fillVisibleBounds(@Nullable Window window, @NonNull Rect out) {
        boolean isVisible = false;
        if (view != null) {
            isVisible = view.getGlobalVisibleRect(out);
        } else if (window != null) {
            if (tag != null) {
                Iterator<View> it = ViewUtils.findViewsByTag(window.getDecorView(), tag).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    View view = it.next();
                    // Tagged views that are not VISIBLE or have no visible area are skipped, and
                    // the first match wins.
                    if (view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(out)) {
                        isVisible = true;
                        break;
                    }
                }
            } else {
                View view = null;
                // A viewId of 0 means no id, so the lookup is skipped and the result is false.
                if (viewId != 0)
                    view = window.findViewById(viewId);
                isVisible = view != null && view.getGlobalVisibleRect(out);
            }
        }

        if (isVisible && window != null) {
            int[] position = new int[2];
            window.getDecorView().getLocationOnScreen(position);
            out.offset(position[0], position[1]);
        }
        return isVisible;
    }

    @Override
    public final int compareTo(Object obj) {
        TooltipAnchor other = (TooltipAnchor) obj;
        // The cast throws ClassCastException when the object compared is not a TooltipAnchor.
        return Integer.compare(priority, other.priority);
    }
}
