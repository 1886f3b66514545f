/*
 * Collapses and expands an ExpandableHeader as a sibling scrolls. Upward scroll deltas first
 * collapse the header in small steps before the scrolling view gets them. Downward scroll that the
 * scrolling view could not use expands the header. When scrolling stops midway, the header snaps
 * in the direction of the last delta.
 */
package de.talnolor.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.talnolor.ExpandableHeader;

/**
 * A behavior that collapses or expands an {@link ExpandableHeader}
 * in response to nested scrolling.
 */
public class ExpandBehaviour extends CoordinatorLayout.Behavior {

    /**
     * Direction of the most recent pre-scroll, read in onStopNestedScroll to choose between
     * collapse and expand.
     */
    public int lastScrollDy;

    public ExpandBehaviour() {
    }

    public ExpandBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // Accepts every nested scroll on either axis.
        return true;
    }

    @Override
    public final void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (!(child instanceof ExpandableHeader)) {
            return;
        }
        lastScrollDy = dy;
        ExpandableHeader expandableHeader = (ExpandableHeader) child;
        if (dy > 0 && expandableHeader.getCurrentOffset() > expandableHeader.getMinOffset()) {
            int oldHeight = expandableHeader.getCurrentOffset();
            // Takes at most 20% of the remaining collapsible range, capped at dy. With offset 300,
            // minimum 100 and dy 50, this gives 40, so the offset becomes 260.
            int scrollY = (int) Math.min((expandableHeader.getCurrentOffset() - expandableHeader.getMinOffset()) * 0.2f, dy);
            expandableHeader.onScroll(expandableHeader.getCurrentOffset() - scrollY);
            coordinatorLayout.dispatchDependentViewsChanged(child);
            // Reports the consumed part, 40 in the example, so the scrolling view receives only
            // the remaining 10.
            consumed[1] = oldHeight - expandableHeader.getCurrentOffset();
        }
    }

    @Override
    public final void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (!(child instanceof ExpandableHeader)) {
            return;
        }
        ExpandableHeader expandableHeader = (ExpandableHeader) child;
        if (dyUnconsumed < 0 && expandableHeader.getCurrentOffset() < expandableHeader.getMaxOffset()) {
            // Uses the leftover scroll, clamped to the maximum. With offset 200, maximum 300 and
            // dyUnconsumed -150, the header grows by 100 to 300.
            int scrollBy = Math.min(expandableHeader.getMaxOffset() - expandableHeader.getCurrentOffset(), -dyUnconsumed);
            expandableHeader.onScroll(expandableHeader.getCurrentOffset() + scrollBy);
            coordinatorLayout.dispatchDependentViewsChanged(child);
        }
    }

    @Override
    public final void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int type) {
        if (!(child instanceof ExpandableHeader)) {
            return;
        }
        ExpandableHeader expandableHeader = (ExpandableHeader) child;
        // Only a header resting strictly between its minimum and maximum offsets is snapped.
        if (expandableHeader.getCurrentOffset() > expandableHeader.getMinOffset() && expandableHeader.getCurrentOffset() < expandableHeader.getMaxOffset()) {
            if (lastScrollDy > 0) {
                expandableHeader.collapse();
            } else {
                expandableHeader.expand();
            }
        }
    }

}
