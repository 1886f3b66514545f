/*
 * Lets touches pass through the sliding panel when a press starts on a
 * ViewPagerSlidingPanelFillerView. Declining that ACTION_DOWN means the panel receives none of the
 * rest of that gesture, so it cannot be dragged from the filler area. All other events go to
 * SlidingUpPanelLayout.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import de.talnolor.slidinguppanel.SlidingUpPanelLayout;
import de.talnolor.utils.ViewUtils;

public class FillerViewSlidingUpPanelLayout extends SlidingUpPanelLayout {

    public FillerViewSlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onTouchEvent(@NonNull MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && ViewUtils.findViewAt(this, (int) ev.getRawX(), (int) ev.getRawY()) instanceof ViewPagerSlidingPanelFillerView) {
            return false;
        }

        return super.onTouchEvent(ev);
    }
}
