/*
 * Gesture detector that keeps a scrolling flag alongside the base detector's state. reset recycles
 * the stored previous and current MotionEvents and clears both the gesture-in-progress and
 * scrolling flags.
 */
package app.talnolor;

import android.content.Context;
import android.view.MotionEvent;

public final class TouchGestureDetector extends GestureDetectorBase {

    public final Listener listener;

    public boolean scrolling;

    public TouchGestureDetector(Context context, TouchGestureListener listener) {
        super(context);
        this.listener = listener;
    }

    public final void reset() {
        MotionEvent previousEvent = this.previousEvent;
        if (previousEvent != null) {
            // A recycled event must not be used again, so each field is set to null right after
            // its event is recycled.
            previousEvent.recycle();
            this.previousEvent = null;
        }
        MotionEvent currentEvent = this.currentEvent;
        if (currentEvent != null) {
            currentEvent.recycle();
            this.currentEvent = null;
        }
        this.gestureInProgress = false;
        this.scrolling = false;
    }

    public interface Listener {

    }

}
