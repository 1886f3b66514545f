/*
 * Turns touches outside a dialog's content area into events passed to Dialog.onTouchEvent. The
 * content bounds are shifted by the margin insets captured at construction. Below Android P, the
 * forwarded copy is rewritten into a DOWN event placed just beyond the touch slop above and left
 * of the origin.
 */
package app.talnolor;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * An {@link View.OnTouchListener} that passes touches outside the dialog's content to the dialog.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class OutsideTouchDismisser implements View.OnTouchListener {

    public final int leftOffset;
    public final int topOffset;
    public final int touchSlop;

    @NonNull
    public final Dialog dialog;

    /**
     * Creates an instance of {@link OutsideTouchDismisser} for {@code dialog}.
     *
     * @param dialog the dialog to pass outside touches to
     */
    public OutsideTouchDismisser(@NonNull final Dialog dialog, @NonNull final Rect marginRect) {
        this.dialog = dialog;
        leftOffset = marginRect.left;
        topOffset = marginRect.top;
        // The window touch slop in pixels, used below P to push rewritten events one pixel past
        // the slop.
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(@NonNull final View v, @NonNull final MotionEvent event) {
        final View contentView = v.findViewById(android.R.id.content);
        // The content bounds in the touched view's coordinates are its position plus the left and
        // top margins, extended by its width and height. With margins (16, 24) and content at (0,
        // 0) sized 300x200, the rect runs from 16,24 to 316,224.
        final RectF dialogRect = new RectF(
                leftOffset + contentView.getLeft(),
                topOffset + contentView.getTop(),
                contentView.getWidth() + leftOffset + contentView.getLeft(),
                contentView.getHeight() + topOffset + contentView.getTop()
        );
        // point is inside view bounds, so it is not our concern
        final boolean consumed = dialogRect.contains(event.getX(), event.getY());
        if (!consumed) {
            final android.view.MotionEvent outsideEvent = MotionEvent.obtain(event);
            // Only a lift becomes ACTION_OUTSIDE, and other actions are forwarded as they came.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                outsideEvent.setAction(MotionEvent.ACTION_OUTSIDE);
            }
            // Below P, this overrides the OUTSIDE action set above and moves the copy to (-slop-1,
            // -slop-1).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                outsideEvent.setAction(MotionEvent.ACTION_DOWN);
                outsideEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
            }
            // performClick runs before forwarding so accessibility click handling still sees the
            // touch.
            v.performClick();
            return dialog.onTouchEvent(outsideEvent);
        }
        // Touches inside the content return false so the view's normal handling continues.
        return false;
    }
}
