/*
 * Places the adapter's centre view in the middle and fixedChildCount item views on a circle around
 * it. Child 0 is always the centre view and children 1..n are the items in order, which both
 * bindViews and onLayout rely on. bindViews hands each current child back to the adapter and swaps
 * it only when a different view is returned, then trims extra children. setAdapter,
 * setFixedChildCount and data changes all pass through bindViews, while setStartAngle only lays
 * the children out again.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.talnolor.DialAdapter;

/**
 * The kids dial (DialRequestFragment): the adapter's center view in the middle and a fixed number
 * of its item views on a circle around it, the first at the start angle (degrees, 0 = right,
 * clockwise), the others following at equal steps. A change of the adapter's data binds the item
 * views again.
 */
public class CircularLayout extends ViewGroup {

    private DialAdapter adapter;
    private int fixedChildCount;
    private float startAngle;
    @Nullable
    private View centerView;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindViews();
        }
    };

    public CircularLayout(Context context) {
        this(context, null);
    }

    public CircularLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFixedChildCount(int count) {
        fixedChildCount = count;
        bindViews();
    }

    public void setStartAngle(float angle) {
        startAngle = angle;
        requestLayout();
    }

    public void setAdapter(DialAdapter adapter) {
        // Unregistering the old adapter stops its data changes from rebinding views that now
        // belong to the new one.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // All children are cleared, so the new adapter is never offered views made by the old one.
        removeAllViews();
        centerView = null;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        bindViews();
    }

    /** The adapter's center view, null without an adapter. */
    @Nullable
    public View getCenterView() {
        return centerView;
    }

    private void bindViews() {
        if (adapter == null) {
            return;
        }
        // The current centre view is offered for reuse; a different result replaces it at index 0.
        View center = adapter.getDialCenterView(centerView);
        if (center != centerView) {
            if (centerView != null) {
                removeView(centerView);
            }
            addView(center, 0);
            centerView = center;
        }
        for (int i = 0; i < fixedChildCount; i++) {
            // Item i sits at child i + 1 because the centre view holds index 0.
            View old = i + 1 < getChildCount() ? getChildAt(i + 1) : null;
            View view = adapter.getView(i, old, this);
            if (view != old) {
                if (old != null) {
                    removeViewAt(i + 1);
                }
                addView(view, i + 1);
            }
        }
        // Drops items left over after the count shrinks: going from 8 items to 6 removes children
        // 8 and 7.
        while (getChildCount() > fixedChildCount + 1) {
            removeViewAt(getChildCount() - 1);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int side = Math.min(width, height);
        if (side == 0) {
            // When one dimension is 0, the square uses the other one instead.
            side = Math.max(width, height);
        }
        // every view gets at most a third of the circle's diameter
        int childSpec = MeasureSpec.makeMeasureSpec(side / 3, MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int cx = (right - left) / 2;
        int cy = (bottom - top) / 2;
        // A 300x300 layout gives a centre of (150, 150) and a circle radius of 100.
        int radius = Math.min(cx, cy) * 2 / 3;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int x = cx;
            int y = cy;
            if (child != centerView && fixedChildCount > 0) {
                // The index is reduced by one to skip the centre view. With startAngle -90 and
                // four items, item 1 sits at -90 (top) and item 2 at 0 (right), because y grows
                // downwards.
                double angle = Math.toRadians(startAngle + 360f / fixedChildCount * (i - 1));
                x = cx + (int) Math.round(radius * Math.cos(angle));
                y = cy + (int) Math.round(radius * Math.sin(angle));
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Each child is centred on its point at its measured size.
            child.layout(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
        }
    }
}
