/*
 * Collapsible header for a CoordinatorLayout. A headline row, inflated in the constructor, sits
 * over one content view from XML, which onFinishInflate moves into an inflated container.
 * Collapsing and expanding animate the content's translationY. Offsets run from getMinOffset to
 * getMaxOffset, and getCurrentOffset derives the position from the translation and clamps it to
 * that range. A click on the headline toggles the state and notifies the listeners. onScroll
 * places the content at a given offset and tells dependent coordinator views, except while a click
 * collapse has set dragging.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.ui.utils.ExpandBehaviour;

import app.talnolor.ExpandableHeader;
import app.talnolor.HeaderTranslationListener;

import java.util.ArrayList;

/**
 * Header with a clickable headline that collapses and expands its single content view.
 */
public class ExpandableHeaderView extends LinearLayout implements CoordinatorLayout.AttachedBehavior, ExpandableHeader {

    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * Starts expanded; collapse, expand, onScroll and the click listener change it.
     */
    public boolean expanded = true;

    public ImageView expandIcon;
    public View contentView;
    public ViewGroup contentContainer;

    public ArrayList<ExpandStateListener> listeners = new ArrayList<>();
    /**
     * Set only by a collapsing click and cleared only by an expanding click; while it is set,
     * onScroll ignores offsets.
     */
    public boolean dragging = false;

    public ExpandableHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Needed so that getChildDrawingOrder is consulted at all.
        setChildrenDrawingOrderEnabled(true);

        View headlineView = LayoutInflater.from(getContext()).inflate(R.layout.haf_expand_headline, this, false);
        // Only the headline reacts to clicks, not the content.
        headlineView.setOnClickListener(new HeaderClickListener());

        addView(headlineView); // we add the inflated headline

        expandIcon = findViewById(R.id.expand_header_icon);
        TextView expandText = findViewById(R.id.expand_header_text);

        // Index 0 of the styleable supplies the headline text; without attrs the inflated text
        // stays.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableHeaderView);
            expandText.setText(typedArray.getString(0));
            typedArray.recycle();
        }
    }

    @Override
    @NonNull
    public final CoordinatorLayout.Behavior getBehavior() {
        return new ExpandBehaviour();
    }

    /**
     * Draws the last child first, so the headline is drawn above the content that slides underneath it.
     */
    @Override
    public final int getChildDrawingOrder(int childCount, int drawingPosition) {
        // With two children, drawing position 0 gives -1, so index 1 (the content container) is
        // drawn first; position 1 gives index 0, the headline, drawn last.
        int result = drawingPosition - 1;

        if (result >= 0) {
            return result;
        } else {
            return childCount - drawingPosition - 1;
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // At this point the headline plus the single XML child make two children; any other count
        // throws.
        if (getChildCount() != 2) {
            throw new IllegalStateException("expected exactly one child view");
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Both children get the header background and the header's own elevation.
            child.setBackgroundColor(getResources().getColor(de.talnolor.spf.R.color.haf_tariff_exp_header_background));
            ViewCompat.setElevation(child, ViewCompat.getElevation(this));
        }

        contentView = getChildAt(1);
        // The content moves into an inflated container, so afterwards child 1 is the container,
        // and the offsets are measured against it.
        removeView(contentView);

        contentContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.haf_expandable_header_content, this, false);
        ViewCompat.setElevation(contentContainer, ViewCompat.getElevation(this));
        contentContainer.addView(contentView);

        addView(contentContainer);
    }

    @Override
    public final int getMinOffset() {
        // Example: header height 300 and container height 200 give a minimum of 100.
        return getHeight() - contentContainer.getHeight();
    }

    @Override
    public final int getMaxOffset() {
        // Example: height 300 with a container bottom padding of 8 gives a maximum of 292.
        return getHeight() - contentContainer.getPaddingBottom();
    }

    @Override
    public final void collapse() {
        if(!expanded) {
            return;
        }
        expanded = false;
        // The content slides up by its own height plus 100 pixels. The full exit duration from
        // resources is used only when starting at the maximum offset; from any other offset the
        // animation takes 100 ms.
        contentView.animate().translationY(-contentView.getHeight() - 100).setDuration(getCurrentOffset() == getMaxOffset() ? getResources().getInteger(de.talnolor.spf.R.integer.haf_duration_material_defaults_exit) : 100).setUpdateListener(new HeaderTranslationListener(0, this)).start();
        expandIcon.animate().rotationX(180f).start();
    }

    @Override
    public final void expand() {
        if(expanded) {
            return;
        }
        expanded = true;
        // The enter duration applies only from the minimum offset; from any other offset the
        // animation takes 100 ms.
        contentView.animate().translationY(0).setDuration(getCurrentOffset() == getMinOffset() ? getResources().getInteger(de.talnolor.spf.R.integer.haf_duration_material_defaults_enter) : 100).setUpdateListener(new HeaderTranslationListener(0, this)).start();
        expandIcon.animate().rotationX(0f).start();
    }

    /**
     * Moves the content to the given offset unless the header was toggled by a click.
     */
    @Override
    public final void onScroll(int offset) {
        if (dragging) return;

        // Translation is offset minus the maximum: offset 150 with maximum 292 gives -142, and an
        // offset equal to the maximum gives 0.
        contentView.setTranslationY(-(getMaxOffset() - offset));
        updateCoordinator();

        // Only the two ends of the range change the state and icon; offsets in between leave
        // expanded as it was, and no listener is told.
        if (getCurrentOffset() == getMinOffset()) {
            expanded = false;
            expandIcon.animate().rotationX(180f).start();
        }

        if (getCurrentOffset() == getMaxOffset()) {
            expanded = true;
            expandIcon.animate().rotationX(0f).start();
        }
    }

    @Override
    public final int getCurrentOffset() {
        // Maximum plus translation, clamped to the range: translation -400 with minimum 100 and
        // maximum 292 gives -108, which becomes 100.
        return Math.min(getMaxOffset(), Math.max((int) (getMaxOffset() + contentView.getTranslationY()), getMinOffset()));
    }

    public final void updateCoordinator() {
        // Only a CoordinatorLayout parent is notified; with any other parent nothing happens.
        if (getParent() instanceof CoordinatorLayout) {
            ((CoordinatorLayout) getParent()).dispatchDependentViewsChanged(this);
        }
    }

    public interface ExpandStateListener {
        /**
         * Called when the view is expanded.
         */
        @UiThread
        void onExpanded();

        /**
         * Called when the view is collapsed.
         */
        @UiThread
        void onCollapsed();
    }

    /**
     * This {@link ExpandStateListener} scrolls a {@link RecyclerView} to the top when
     * the {@link ExpandableHeaderView} is expanded.
     */
    public static final class RecyclerExpandListener implements ExpandStateListener {

        public final RecyclerView recyclerView;

        public RecyclerExpandListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public void onExpanded() {
            recyclerView.smoothScrollToPosition(0);
        }

        @Override
        public void onCollapsed() {
            // do nothing
        }
    }

    public final class HeaderClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Listeners are called as soon as the animation starts, not when it ends.
            if (expanded) {
                dragging = true;
                collapse();
                for (ExpandStateListener listener : listeners) {
                    listener.onCollapsed();
                }
            } else {
                dragging = false;
                expand();
                for (ExpandStateListener listener : listeners) {
                    listener.onExpanded();
                }
            }
        }
    }
}
