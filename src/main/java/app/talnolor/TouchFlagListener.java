/*
 * Sets the flyout's expandHandled on every touch of the view it is attached to; returning false
 * leaves the event to the view's normal handling.
 */
package app.talnolor;

import android.view.MotionEvent;
import android.view.View;

public final class TouchFlagListener implements View.OnTouchListener {
    public final DetailedLocationFlyout owner;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.owner.expandHandled = true;
        return false;
    }

    public TouchFlagListener(DetailedLocationFlyout owner) {
        this.owner = owner;
    }
}
