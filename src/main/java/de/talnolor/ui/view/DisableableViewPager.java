/*
 * Adds a pagingEnabled switch to a ViewPager. While the switch is false, touches neither start nor
 * continue a swipe, and the plain setCurrentItem calls do nothing. The
 * setCurrentItemIgnoreDisabled variants change the page regardless, for moving the pager
 * programmatically while swiping is off.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A {@link ViewPager} implementation that allows disabling horizontal paging.
 */
public class DisableableViewPager extends ViewPager {

    public boolean pagingEnabled = true;

    public DisableableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // While paging is disabled, super is not called, so the pager never intercepts a drag from
        // its children.
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the event without letting the pager scroll.
        if (!this.pagingEnabled)
            return true;

        return super.onTouchEvent(event);
    }

    @Override
    public void setCurrentItem(int item) {
        if (pagingEnabled)
            super.setCurrentItem(item);
    }

    /**
     * Changes the page even while pagingEnabled is false.
     */
    public void setCurrentItemIgnoreDisabled(int item) {
        super.setCurrentItem(item);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    public void setCurrentItemIgnoreDisabled(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (pagingEnabled)
            super.setCurrentItem(item, smoothScroll);
    }

}
