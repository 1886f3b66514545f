/*
 * Lets a gesture detector handle touches only while the touched checkable view is checked.
 */
package app.talnolor;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

public final class TouchToggleListener implements View.OnTouchListener {
    public final GestureDetector detector;

    public TouchToggleListener(GestureDetector gestureDetector) {
        this.detector = gestureDetector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // For an unchecked view the check short-circuits, so the detector never sees the event and
        // the touch is not consumed; the view must implement Checkable.
        return ((Checkable) view).isChecked() && this.detector.onTouchEvent(motionEvent);
    }
}
