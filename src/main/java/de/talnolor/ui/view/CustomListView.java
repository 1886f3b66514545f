/*
 * Lays out one child view per item of a CustomListAdapter inside a LinearLayout. Items can be
 * separated by inflated divider views and spaced by margins or spacer views. Styling comes from
 * XML attributes that are read once in the constructor. Every change (setAdapter, setAddDividers
 * or the adapter observer's onChanged) goes through scheduleUpdate. scheduleUpdate coalesces
 * requests with the updatePending flag and runs a ChildrenRefresher on the main thread, which
 * rebuilds all children from scratch. Item clicks reach the single onItemClickListener through
 * ItemClickListener instances that each hold an item position.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.talnolor.common.R;

import app.talnolor.CustomListAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This view supports creating a list of inflated views
 * by passing a CustomListAdapter implementation type object
 * to it.
 * <p>
 * XML attributes to set list attributes, use "orientation"
 * to set vertical or horizontal layout.
 *
 */
public class CustomListView extends LinearLayout {

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Bound to the main looper, so refreshes requested from other threads run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True from the moment a refresh is requested until a ChildrenRefresher starts running.
     * Requests made in between are dropped, because that refresh reads the adapter only when it
     * runs and so picks up the latest state.
     */
    public final AtomicBoolean updatePending = new AtomicBoolean(false);
    protected CustomListAdapter adapter = null;

    public boolean itemClicksDisabled = false;
    public OnItemClickListener onItemClickListener = null;
    public boolean hasLongClickListener = false;

    public boolean addDividers;
    public Drawable dividerDrawable;
    public boolean topDivider;
    public boolean lastDivider;
    public int itemSpacing;
    public int itemMarginLeftRight;
    public int itemElevation;

    /**
     * Unset list attributes fall back to false or 0. android:orientation is read in a second pass
     * because it is not part of the CustomListView styleable, and it defaults to vertical. Each
     * TypedArray is recycled in finally, even if reading fails.
     */
    public final void applyAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.CustomListView, 0, 0);

        try {
            addDividers = a.getBoolean(R.styleable.CustomListView_add_dividers, false);
            topDivider = a.getBoolean(R.styleable.CustomListView_top_divider, false);
            lastDivider = a.getBoolean(R.styleable.CustomListView_last_divider, false);
            dividerDrawable = a.getDrawable(R.styleable.CustomListView_haf_dividerDrawable);
            itemSpacing = a.getDimensionPixelSize(R.styleable.CustomListView_item_spacing, 0);
            itemMarginLeftRight = a.getDimensionPixelSize(R.styleable.CustomListView_item_margin_left_right, 0);
            itemElevation = a.getDimensionPixelSize(R.styleable.CustomListView_item_elevation, 0);
        } finally {
            a.recycle();
        }

        a = getContext().getTheme().obtainStyledAttributes(
                attrs, new int[]{android.R.attr.orientation}, 0, 0);

        try {
            // Index 0 refers to the one-element attribute array, so it is android:orientation.
            this.setOrientation(a.getInt(0, LinearLayout.VERTICAL));
        } finally {
            a.recycle();
        }

    }


    public CustomListView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    /**
     * Refreshes the view by removing all list items
     * and reattaching them. (Rerenders all result views).
     * Only one refresh is pending at a time; off the main thread
     * the refresh is posted to the main looper.
     */
    public final synchronized void scheduleUpdate() {
        if (updatePending.compareAndSet(false, true)) {
            // On the main thread the rebuild runs synchronously, so the new children exist when
            // scheduleUpdate returns.
            if (Looper.myLooper() == Looper.getMainLooper()) { // rerender
                ChildrenRefresher runnable = new ChildrenRefresher();
                runnable.run();
            } else { // postpone
                handler.post(new ChildrenRefresher());
            }

        }
    }

    /**
     * This method rerenders all children by the attached adapter's CustomListAdapter.getView()
     * method and attaches the resulting inflated views to itself as children.
     * <p>
     * If dividers are enabled, they are inflated from the divider layout and
     * added as separate views to make styling of them easier.
     */
    public final class ChildrenRefresher implements Runnable {
        @Override
        public void run() {
            // Cleared before rebuilding, so a scheduleUpdate call made during the rebuild queues
            // another refresh instead of being dropped.
            updatePending.set(false);


            // Each refresh starts from an empty layout; with no adapter the list simply stays
            // empty.
            removeAllViews();
            if (adapter == null) {
                return;
            }
            if (adapter.getCount() == 0) {
                View emptyView = adapter.getEmptyView(CustomListView.this);
                if (emptyView != null) {
                    // A view can have only one parent, so a view the adapter hands back while it
                    // is still attached elsewhere is detached before it is added.
                    if (emptyView.getParent() != null) {
                        ((ViewGroup) emptyView.getParent()).removeView(emptyView);
                    }
                    addView(emptyView);
                }
            } else {


                for (int i = 0; i < adapter.getCount(); i++) {
                    View child = adapter.getView(i, CustomListView.this);
                    if (child != null) {
                        // The listener captures the item index i, so clicks report the adapter
                        // position even though dividers and spacer views shift the child indexes.
                        if (!itemClicksDisabled && child.isClickable()) {
                            child.setOnClickListener(new ItemClickListener(i));
                        }
                        if (hasLongClickListener && child.isLongClickable()) {
                            child.setOnLongClickListener(new ItemLongClickListener(i));
                        }
                        if (child.getParent() != null) {
                            ((ViewGroup) child.getParent()).removeView(child);
                        }


                        // Counts the views added after the child (only the trailing divider), so a
                        // spacer can be inserted directly after the child. Example: with the child
                        // at index 4 and its divider at 5, the count is 6 and the spacer goes to 6
                        // - 1 = 5, pushing the divider to 6.
                        int viewsAdded = 0;

                        // The top divider is considered only for the first item, so at most one
                        // divider appears above the list.
                        if (i == 0) {
                            if (addDividers && topDivider) {
                                View divider = LayoutInflater.from(getContext()).inflate(R.layout.haf_divider_horizontal, CustomListView.this, false);
                                if (dividerDrawable != null) {
                                    divider.setBackground(dividerDrawable);
                                }
                                addView(divider);
                            }
                        }

                        addView(child);

                        // A divider follows every item except the last, which gets one only when
                        // lastDivider is set. With 3 items and lastDivider false, dividers follow
                        // items 0 and 1.
                        if (addDividers && (i < (adapter.getCount() - 1) || lastDivider)) {
                            View divider = LayoutInflater.from(getContext()).inflate(R.layout.haf_divider_horizontal, CustomListView.this, false);
                            if (dividerDrawable != null) {
                                divider.setBackground(dividerDrawable);
                            }
                            addView(divider);
                            viewsAdded++;
                        }

                        // The bottom gap is the larger of spacing and elevation; for example,
                        // item_spacing 4px with item_elevation 8px gives 8px.
                        int spacing = Math.max(itemSpacing, itemElevation);

                        if (spacing > 0 || itemMarginLeftRight > 0) {
                            ViewGroup.MarginLayoutParams lp = null;
                            // A child without layout params gets new margin params (full width,
                            // wrap height), and margin-capable params are edited in place. Any
                            // other params type leaves lp null and falls through to the spacer
                            // view.
                            if (child.getLayoutParams() == null) {
                                lp = new ViewGroup.MarginLayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                );
                            } else if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                                lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                            }

                            if (lp != null) {
                                int left = itemMarginLeftRight;
                                int right = itemMarginLeftRight;

                                // In horizontal lists the outer edges get no side margin. With 3
                                // items and a margin of 8, the left/right pairs are (0,8), (8,8)
                                // and (8,0), and a single item gets (0,0).
                                if (getOrientation() == HORIZONTAL) {
                                    if (i == 0) {
                                        left = 0;
                                    }
                                    if (i == adapter.getCount() - 1) {
                                        right = 0;
                                    }
                                }

                                lp.setMargins(left, 0, right, spacing);

                                child.setLayoutParams(lp);
                            } else {
                                View spacingView = new View(getContext());
                                addView(spacingView,
                                        getChildCount() - viewsAdded,
                                        new ViewGroup.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                spacing
                                        ));
                            }
                        }
                        if (itemElevation > 0) {
                            child.setElevation(itemElevation);
                        }
                    }

                }
            }

            invalidate();

            // invalidate redraws right away. forceLayout plus requestLayout are posted so that a
            // fresh measure and layout of this view follows after the current message.
            post(new Runnable() {
                @Override
                public void run() {
                    CustomListView.this.forceLayout();
                    CustomListView.this.requestLayout();
                }
            });
        }
    }

    /**
     * This method assigns a new CustomListAdapter to this view.
     * Also, it resets the view and schedules an update of its children.
     *
     * @param adapter The CustomListAdapter to attach.
     */
    public CustomListAdapter getAdapter() {
        return adapter;
    }

    /**
     * The new adapter gets an AdapterObserver bound to this view, whose onChanged schedules a
     * refresh; a null adapter leaves the list empty on the next refresh.
     */
    public void setAdapter(CustomListAdapter adapter) {
        this.adapter = adapter;
        if (this.adapter != null) {
            // just a dummy observer attached to the adapter
            this.adapter.observer = new AdapterObserver() {
            };
        }
        scheduleUpdate();
    }

    public final void setAddDividers(final boolean addDividers) {
        this.addDividers = addDividers;
        scheduleUpdate();
    }

    /**
     * The field is read at click time, so replacing the listener needs no rebuild.
     */
    public final void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public final void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        // Only whether a listener was given is recorded. The flag is read while children are
        // built, so it takes effect at the next refresh.
        hasLongClickListener = listener != null;
    }

    public final class ItemClickListener implements OnClickListener {

        public int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(final View view) {
            // Clicks are dropped while no item click listener is set.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, view, CustomListView.this);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(
                int position,
                View view,
                CustomListView listView);
    }

    public final class ItemLongClickListener implements OnLongClickListener {

        public ItemLongClickListener(int position) {
        }

        @Override
        public boolean onLongClick(final View view) {
            return false;
        }
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick();
    }


    /**
     * An inner class, so each observer is tied to the CustomListView instance that created it.
     */
    public abstract class AdapterObserver {
        /** The adapter's items changed: the list shows them again. */
        public void onChanged() {
            scheduleUpdate();
        }
    }
}
