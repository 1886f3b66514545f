package de.talnolor.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import de.talnolor.ui.view.ExpandableHeaderView;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Places the view it is attached to below any {@link ExpandableHeaderView} child
 * located in the {@link CoordinatorLayout} it is located in.
 */
public class PlaceBelowExpandingHeaderBehaviour extends CoordinatorLayout.Behavior {

    /**
     * Found headers to be laid out below.
     */
    public Set<ExpandableHeaderView> headers = Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * Helper to place the view this behavior is attached to below the {@link #headers}.
     */
    public final int layoutBelowHeaders(View view) {
        // Identity-based set so headers are tracked per view instance, even if equals is
        // overridden.
        int topY = 0;
        for (ExpandableHeaderView h : headers) {
            if (h.getVisibility() != View.GONE && h.getBottom() > topY) {
                // Uses the header's visual bottom including translation and current offset, not
                // its laid-out bottom.
                topY = (int) (h.getTop() + h.getTranslationY() + h.getCurrentOffset());
            }
        }
        if (view.getTop() != topY) {
            // Shifts the view in place instead of requesting a new layout, so header scrolling
            // stays cheap.
            view.offsetTopAndBottom(topY - view.getTop());
        }
        // return the used height.
        return topY;
    }


    @Override
    public final boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        if (dependency instanceof ExpandableHeaderView) {
            // Headers are collected here during dependency resolution and never removed.
            headers.add((ExpandableHeaderView) dependency);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        layoutBelowHeaders(child);
        return true;
    }

    @Override
    public final boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        int topY = layoutBelowHeaders(child);

        // Find the minimal visible height of the headers.
        int minHeight = 0;
        for (ExpandableHeaderView h : headers) {
            if (h.getVisibility() != View.GONE && h.getMinOffset() > minHeight) {
                minHeight = h.getMinOffset();
            }
        }
        // Measure the ourselves with the known parameters
        child.measure(
                View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(parent.getHeight() - minHeight, View.MeasureSpec.EXACTLY)
        );
        // Layout ourselves below the headers
        child.layout(0, topY, parent.getWidth(), parent.getHeight() + topY - minHeight);
        // Return with no modifications, specifying that this has been handled
        return true;
    }

    public PlaceBelowExpandingHeaderBehaviour() {
    }

    public PlaceBelowExpandingHeaderBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
