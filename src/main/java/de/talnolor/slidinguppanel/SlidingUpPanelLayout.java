package de.talnolor.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Layout with a main view (first child) and a panel (second child) that slides up over it from the
 * bottom edge; an optional third child stays pinned to the bottom below the panel. The panel rests
 * collapsed (only panelHeight visible), anchored (at anchorPoint of its range), expanded or hidden.
 * The slide offset is 0 collapsed, 1 expanded and negative while hidden; DragHelper moves the panel.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN,
        DRAGGING
    }

    public interface PanelSlideListener {
        /** Called when the panel's state changes (once it has settled, or when a drag starts). */
        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);

        /** Called on every move of the panel. */
        void onPanelSlide(View panel);
    }

    /** Connects the drag helper to this layout: it reads the layout through its field layout. */
    public static final class PanelDragCallback implements DragHelper.DragCallback {
        public final SlidingUpPanelLayout layout;

        PanelDragCallback(SlidingUpPanelLayout layout) {
            this.layout = layout;
        }

        /** Whether the raw screen point lies on the view; location receives the view's screen position. */
        public static boolean isPointInView(@Nullable View view, float rawX, float rawY, int[] location) {
            if (view == null) {
                return false;
            }
            view.getLocationOnScreen(location);
            return rawX >= location[0] && rawX < location[0] + view.getWidth()
                    && rawY >= location[1] && rawY < location[1] + view.getHeight();
        }

        public void onDragStarted() {
            layout.setPanelStateInternal(PanelState.DRAGGING);
        }

        public void onSettled(float slideOffset) {
            layout.setPanelStateInternal(layout.stateForOffset(slideOffset));
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public final CopyOnWriteArrayList<PanelSlideListener> panelSlideListeners = new CopyOnWriteArrayList<>();
    public final DragHelper dragHelper;
    public final int minFlingVelocity;
    public float anchorPoint = 0.5f;
    private int panelHeight;
    public int panelTopOffset;
    public int slideRange;
    public boolean overlay;
    public View mainView;
    public View slideableView;
    @Nullable
    public View secondaryView;
    public View dragView;
    private PanelState panelState = PanelState.COLLAPSED;
    private boolean laidOut;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        panelHeight = (int) (68 * density + 0.5f);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        dragHelper = new DragHelper(context, new PanelDragCallback(this), null);
    }

    public PanelState getPanelState() {
        return panelState;
    }

    /**
     * Moves the panel to the state: animated once the layout has been laid out, else at the first
     * layout. DRAGGING can't be set from outside.
     */
    public void setPanelState(@NonNull PanelState state) {
        if (state == PanelState.DRAGGING || (state == panelState
                && (dragHelper.settleAnimator == null || !dragHelper.settleAnimator.isRunning()))) {
            return;
        }
        if (dragHelper.settleAnimator != null) {
            dragHelper.settleAnimator.cancel();
        }
        if (!laidOut || slideableView == null) {
            setPanelStateInternal(state);
            return;
        }
        dragHelper.settleAnimator = dragHelper.createOffsetAnimator(offsetForState(state));
        dragHelper.settleAnimator.start();
    }

    public void addPanelListener(@NonNull PanelSlideListener listener) {
        panelSlideListeners.add(listener);
    }

    public void removePanelListener(@NonNull PanelSlideListener listener) {
        panelSlideListeners.remove(listener);
    }

    /** The view a drag must start on; the whole panel when none is set. */
    public void setDragView(@Nullable View view) {
        dragView = view;
    }

    public void setDragEnabled(boolean enabled) {
        dragHelper.dragEnabled = enabled;
    }

    public int getPanelHeight() {
        return panelHeight;
    }

    public void setPanelHeight(int height) {
        panelHeight = height;
        requestLayout();
    }

    public void setAnchorPoint(float anchor) {
        anchorPoint = anchor;
    }

    public int getSecondaryViewHeight() {
        return secondaryView == null || secondaryView.getVisibility() == GONE ? 0 : secondaryView.getMeasuredHeight();
    }

    /** The panel's top for a slide offset: the collapsed top less the offset's share of the range. */
    public int computePanelTop(float slideOffset) {
        int collapsedTop = getMeasuredHeight() - getPaddingBottom() - getSecondaryViewHeight() - panelHeight;
        return collapsedTop - Math.round(slideOffset * slideRange);
    }

    /** Keeps the state in step with a move: a move while the finger drags the panel is DRAGGING. */
    public void updateAfterSlide() {
        if (dragHelper.dragging) {
            setPanelStateInternal(PanelState.DRAGGING);
        }
    }

    float offsetForState(PanelState state) {
        switch (state) {
            case EXPANDED:
                return 1.0f;
            case ANCHORED:
                return anchorPoint;
            case HIDDEN:
                // Low enough for the panel's top, and the secondary view below it, to sit on the bottom edge.
                return slideRange > 0 ? -(float) (panelHeight + getSecondaryViewHeight()) / slideRange : -1.0f;
            default:
                return 0.0f;
        }
    }

    PanelState stateForOffset(float slideOffset) {
        if (slideOffset >= 1.0f) {
            return PanelState.EXPANDED;
        } else if (slideOffset < 0.0f) {
            return PanelState.HIDDEN;
        } else if (slideOffset == 0.0f) {
            return PanelState.COLLAPSED;
        }
        return PanelState.ANCHORED;
    }

    void setPanelStateInternal(PanelState state) {
        PanelState previous = panelState;
        if (previous == state) {
            return;
        }
        panelState = state;
        for (PanelSlideListener listener : panelSlideListeners) {
            listener.onPanelStateChanged(slideableView != null ? slideableView : this, previous, state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !dragHelper.dragEnabled || panelState == PanelState.HIDDEN) {
            return false;
        }
        return dragHelper.handleTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        if (!isEnabled() || !dragHelper.dragEnabled || panelState == PanelState.HIDDEN) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && dragHelper.activePointerId != -1) {
            // Tracking already began when the down event passed onInterceptTouchEvent.
            return true;
        }
        // The down event is kept while a drag may begin from it, so the moves come here.
        return dragHelper.handleTouchEvent(ev) || dragHelper.activePointerId != -1;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindChildren();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        bindChildren();
    }

    private void bindChildren() {
        mainView = getChildCount() > 0 ? getChildAt(0) : null;
        slideableView = getChildCount() > 1 ? getChildAt(1) : null;
        secondaryView = getChildCount() > 2 ? getChildAt(2) : null;
        if (dragView == null) {
            dragView = slideableView;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        if (secondaryView != null && secondaryView.getVisibility() != GONE) {
            secondaryView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST));
        }
        int available = innerHeight - getSecondaryViewHeight();
        for (View child : new View[]{mainView, slideableView}) {
            if (child == null || child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int childHeight;
            if (child == slideableView) {
                childHeight = available - panelTopOffset;
            } else if (lp.height >= 0) {
                childHeight = lp.height;
            } else {
                // Not overlaid, the main view ends where the collapsed panel begins.
                childHeight = overlay ? available : available - panelHeight;
            }
            int heightSpec = child == slideableView && lp.height == LayoutParams.WRAP_CONTENT
                    ? MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), heightSpec);
        }
        if (slideableView != null) {
            slideRange = slideableView.getMeasuredHeight() - panelHeight;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        if (!laidOut) {
            // The state set before the first layout decides where the panel starts.
            dragHelper.slideOffset = offsetForState(panelState);
            laidOut = true;
        }
        if (mainView != null) {
            mainView.layout(left, getPaddingTop(), left + mainView.getMeasuredWidth(), getPaddingTop() + mainView.getMeasuredHeight());
        }
        if (slideableView != null) {
            int top = computePanelTop(dragHelper.slideOffset);
            slideableView.layout(left, top, left + slideableView.getMeasuredWidth(), top + slideableView.getMeasuredHeight());
        }
        if (secondaryView != null && secondaryView.getVisibility() != GONE) {
            // Pinned to the bottom while the panel shows; hidden, it follows the panel (as DragHelper moves it).
            int top = dragHelper.slideOffset < 0 ? computePanelTop(dragHelper.slideOffset) + panelTopOffset
                    : getMeasuredHeight() - getPaddingBottom() - secondaryView.getMeasuredHeight();
            secondaryView.layout(left, top, left + secondaryView.getMeasuredWidth(), top + secondaryView.getMeasuredHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (dragHelper.settleAnimator != null) {
            dragHelper.settleAnimator.cancel();
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }
}
