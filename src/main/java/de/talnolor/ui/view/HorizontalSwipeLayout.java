/*
 * Lays out a content view over up to two side views and lets the user drag the content
 * horizontally with a ViewDragHelper to reveal the leading side, the trailing side or, with swipe
 * type BOTH, either one. onFinishInflate assigns the children by their count, and onLayout places
 * them and then calls updateRects, which derives the rest and open positions that the drag
 * callback clamps and settles against. A release settles by fling speed or by distance past half
 * the side width, and computeScroll drives the slide until it ends. A SwipeListener call is posted
 * when the content reaches the open edge while callbackPending is false.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class HorizontalSwipeLayout extends ViewGroup {
    public static final int defaultState = 0;
    public View contentView;
    /**
     * Content bounds at rest and when opened to either side; updateRects fills them after each
     * layout, and the drag callback and the settle methods read them.
     */
    public Rect restRect = new Rect();
    public Rect openStartRect = new Rect();
    public Rect openEndRect = new Rect();
    /**
     * Hit rectangles of the side views in this layout's coordinates, copied in updateRects while
     * swiping is enabled.
     */
    public Rect leadingHitRect = new Rect();
    public Rect trailingHitRect = new Rect();
    public boolean swipeEnabled = true;
    /**
     * Bit flags from SwipeState; the constructor may overwrite this from attributes and mirrors
     * LEFT and RIGHT for right-to-left locales.
     */
    public int swipeType = 1;
    /**
     * Fling threshold in dp per second, compared with the release velocity after pxToDp.
     */
    public int minVelocity = 600;
    /**
     * Side the current drag opens; it is set while clamping and read on release to pick the target
     * and the threshold.
     */
    public int activeState = 1;
    public SwipeListener swipeListener = null;
    /**
     * Minimum side width in pixels for a fling to count; below it a release uses only the half-way
     * rule.
     */
    public int minDragDistance = AppUtils.dpToPx(getContext(), 8f);
    /**
     * Set when the swipe callback is posted, so repeated position changes past the open edge post
     * nothing more while it stays true.
     */
    public AtomicBoolean callbackPending = new AtomicBoolean(false);
    public View leadingView;
    public View trailingView;
    /**
     * Sensitivity 1 keeps the helper's default touch slop; the callback below clamps, tracks and
     * settles only the content view.
     */
    public ViewDragHelper dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // With no side view there is nothing to reveal, so returning left minus dx keeps the
            // content at its current position.
            if (getChildCount() == 1) { // swipe is not enabled
                return left - dx;
            }
            // For BOTH the side is chosen from where the content sits relative to rest, and only
            // at rest from the sign of dx, so crossing the rest point during a drag switches
            // sides.
            if (swipeType == SwipeState.BOTH) {
                if (left > restRect.left) {
                    activeState = SwipeState.RIGHT; // moving right opens the start side
                } else if (left < restRect.left) {
                    activeState = SwipeState.LEFT; // moving left opens the end side
                } else if (dx > 0) {
                    activeState = SwipeState.RIGHT; // moving right opens the start side
                } else { // dx <= 0
                    activeState = SwipeState.LEFT; // moving left opens the end side
                }
            } else {
                activeState = swipeType;
            }
            if (activeState == SwipeState.LEFT) { // Open end
                // Clamps between the rest position and one trailing width further left; e.g. width
                // 400, content 400, trailing 100 and no padding give the range -100 to 0. Showing
                // only the trailing view keeps the leading view from appearing under it.
                int rightBorder = getWidth() - contentView.getWidth() - getPaddingRight();
                int leftBorder = getWidth() - trailingView.getWidth() - contentView.getWidth() - getPaddingRight();
                left = Math.min(Math.max(left, leftBorder), rightBorder);
                if (leadingView != null) leadingView.setVisibility(View.GONE);
                if (trailingView != null) trailingView.setVisibility(View.VISIBLE);
            } else if (activeState == SwipeState.RIGHT) { // Open start
                // The range runs from the left padding to one leading width past it, so with
                // padding 0 and a leading view 120 wide the content moves between 0 and 120.
                int leftBorder = getPaddingLeft();
                int rightBorder = leadingView.getWidth() + leftBorder;
                left = Math.min(Math.max(left, leftBorder), rightBorder);
                if (leadingView != null) leadingView.setVisibility(View.VISIBLE);
                if (trailingView != null) trailingView.setVisibility(View.GONE);
            }
            return left;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A nonzero range lets the helper capture horizontal drags even when the content's
            // children are clickable; only the content is draggable.
            return child == contentView ? 1000 : 0;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING) {
                // Once a drag starts the parent is told not to intercept, so a scrolling container
                // cannot take over the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            // The listener fires at the open edge: for swipe type RIGHT at or past
            // openStartRect.left, for any other type at or left of openEndRect.left. The post
            // delivers it after the current drag step, and callbackPending lets a post through
            // only while it is false.
            if (changedView == contentView && swipeListener != null) {
                if (swipeType == SwipeState.RIGHT) {
                    if (left >= openStartRect.left) {
                        if (swipeListener != null && callbackPending.compareAndSet(false, true)) {
                            post(() -> {
                                swipeListener.onSwipe(HorizontalSwipeLayout.this);
                            });
                        }
                    }
                } else {
                    if (left <= openEndRect.left) {
                        if (swipeListener != null && callbackPending.compareAndSet(false, true)) {
                            post(() -> {
                                swipeListener.onSwipe(HorizontalSwipeLayout.this);
                            });
                        }
                    }
                }
            }
            // Requests a redraw on the next frame so the moved content is drawn.
            ViewCompat.postInvalidateOnAnimation(HorizontalSwipeLayout.this);
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // Velocity is converted to dp so that minVelocity does not depend on screen density.
            float dpVelocity = AppUtils.pxToDp(getContext(), xvel);
            // threshold is the full width of the side the drag opens, that is the distance between
            // rest and that open position.
            int threshold = activeState == SwipeState.LEFT ? Math.abs(restRect.left - openEndRect.left) : Math.abs(restRect.left - openStartRect.left);
            // Flings count only when that side is wider than minDragDistance: a fast fling toward
            // the open side opens it, a fast fling back closes it, and slower releases fall
            // through.
            if (threshold > minDragDistance) {
                // Determine actual destination depending on active state
                if (activeState != SwipeState.RIGHT) {
                    if (dpVelocity < -minVelocity) {
                        settleToOpenEnd();
                        return;
                    }
                    if (dpVelocity > minVelocity) {
                        settleToCenter();
                        return;
                    }
                } else {
                    if (dpVelocity > minVelocity) {
                        settleToOpenStart();
                        return;
                    }
                    if (dpVelocity < -minVelocity) {
                        settleToCenter();
                        return;
                    }
                }
            }


            // Half-way rule: with a trailing view 200 wide, a release 120 px from rest exceeds 100
            // and opens the end, while 90 px settles back to the center.
            if (Math.abs(releasedChild.getLeft() - restRect.left) > (threshold / 2)) {
                // More than half way: open the active side
                if (activeState == SwipeState.RIGHT) {
                    settleToOpenStart();
                } else {
                    settleToOpenEnd();
                }
            } else {
                settleToCenter();
            }
        }

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Captures only while swiping is enabled and only when the touched child is the
            // content.
            return swipeEnabled && child == contentView;
        }
    });

    public HorizontalSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            // Attributes override the defaults; a missing swipe_type yields LEFT, the same as the
            // field's initial value.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalSwipeLayout, 0, 0);
            swipeType = a.getInt(R.styleable.HorizontalSwipeLayout_swipe_type, SwipeState.LEFT);
            minVelocity = a.getInt(R.styleable.HorizontalSwipeLayout_min_velocity, 600);
            minDragDistance = a.getDimensionPixelSize(R.styleable.HorizontalSwipeLayout_min_drag_distance, AppUtils.dpToPx(context, 8f));
            a.recycle();
        }

        // In right-to-left layouts the two directions are mirrored; BOTH stays as it is.
        if (AppUtils.isRtl(context)) {
            if (swipeType == SwipeState.LEFT) {
                swipeType = SwipeState.RIGHT;
            } else if (swipeType == SwipeState.RIGHT) {
                swipeType = SwipeState.LEFT;
            }
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Children map by count and order: one child is the content only; with two, child 0 is the
        // side view, trailing for the LEFT bit and leading for the RIGHT bit, and child 1 the
        // content; with three, leading, trailing, then content.
        if (this.getChildCount() < 3 && swipeType == SwipeState.BOTH) { // both swipe directions need 3 views
            throw new RuntimeException("3 views must be given when both swipe types are set");
        } else {
            if (this.getChildCount() == 1) { // only give content
                this.contentView = getChildAt(0);
            } else if (this.getChildCount() == 2) { // content plus one side view, depending on swipe type
                if ((swipeType & SwipeState.LEFT) != 0) {
                    trailingView = getChildAt(0);
                }
                if ((swipeType & SwipeState.RIGHT) != 0) {
                    leadingView = getChildAt(0);
                }
                this.contentView = getChildAt(1);
            } else if (this.getChildCount() == 3) {
                leadingView = getChildAt(0);
                trailingView = getChildAt(1);
                this.contentView = getChildAt(2);
            }
        }

        // Side views start hidden from accessibility services because the content starts at rest;
        // the settle methods expose the opened side.
        if (trailingView != null) trailingView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        if (leadingView != null) leadingView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // The stream is taken from the children once the helper detects a drag past touch slop on
        // a capturable view.
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes to the largest visible child plus padding, then reconciles with the specs: EXACTLY
        // uses the spec size, AT_MOST caps at it, UNSPECIFIED keeps the wanted size. E.g. children
        // 300 and 250 wide with 16 padding per side want 332, which AT_MOST 320 cuts to 320.
        int widthSpecSize = 0;
        int heightSpecSize = 0;
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Measure children
        int numChildren = getChildCount();
        for (int i = 0; i < numChildren; i++) {
            View child = getChildAt(i);

            // GONE children, such as a side view hidden during a drag, do not count toward the
            // size.
            if (child.getVisibility() != GONE) {
                // Measure child view with the parent's measure specs
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                widthSpecSize = Math.max(child.getMeasuredWidth(), widthSpecSize);
                heightSpecSize = Math.max(child.getMeasuredHeight(), heightSpecSize);
            }
        }

        // Update the final width and height that need to be measured by the parent
        widthSpecSize += getPaddingLeft() + getPaddingRight();
        heightSpecSize += getPaddingBottom() + getPaddingTop();

        // Reconcile the measured dimensions with the widthMeasureSpec and
        // heightMeasureSpec. This translates the dimensions to an actual measurement
        // that is passed to setMeasuredDimension()
        widthSpecSize = (widthSpecMode == MeasureSpec.EXACTLY || (widthSpecMode == MeasureSpec.AT_MOST && widthSpecSize >= widthSize)) ? widthSize : widthSpecSize;
        heightSpecSize = (heightSpecMode == MeasureSpec.EXACTLY || (heightSpecMode == MeasureSpec.AT_MOST && heightSpecSize >= heightSize)) ? heightSize : heightSpecSize;

        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        // the RIGHT bit is cleared once a view has been aligned to the start
        int startPendingMask = -1;
        for (int i = 0; i < count; i++) {
            final View child = this.getChildAt(i);
            final int childLeft = getPaddingLeft();
            final int childTop = getPaddingTop();
            // childWidth and childHeight are the right and bottom limits inside the padding, in
            // this view's own coordinates.
            final int childWidth = Math.max(r - l - getPaddingRight(), 0);
            final int childHeight = Math.max(b - t - getPaddingBottom(), 0);

            LayoutParams lp = child.getLayoutParams();
            // measuredChildHeight takes the measured width and serves as the horizontal extent,
            // measuredChildWidth the vertical one; MATCH_PARENT replaces them with the inner size
            // between the paddings.
            int measuredChildHeight = child.getMeasuredWidth();
            int measuredChildWidth = child.getMeasuredHeight();
            if (lp.width == LayoutParams.MATCH_PARENT) {
                measuredChildHeight = childWidth - childLeft;
            }
            if (lp.height == LayoutParams.MATCH_PARENT) {
                measuredChildWidth = childHeight - childTop;
            }

            // A child goes to the start only if it is the first placed and either swipeType has
            // the RIGHT bit or there are three children; e.g. with LEFT and two children both are
            // end-aligned, while with RIGHT child 0 goes to the start.
            if ((swipeType & SwipeState.RIGHT & startPendingMask) == 0
                    && (count != 3 || (startPendingMask & SwipeState.RIGHT) == 0)) { // aligned to the end
                // End alignment puts the right edge at the inner right border; e.g. width 400
                // without padding and a child 100 wide give 300 to 400, and full-width content
                // fills 0 to 400.
                child.layout(Math.max((r - getPaddingRight() - measuredChildHeight) - l, childLeft), //left
                        getPaddingTop(), //top
                        Math.min(r - getPaddingRight() - l, childWidth), //right
                        Math.min(b - getPaddingBottom() - t, childHeight)); //bottom
            } else { // start side view, aligned to the start
                child.layout(getPaddingLeft(), //left
                        getPaddingTop(), //top
                        Math.min(getPaddingLeft() + measuredChildHeight, childWidth), //right
                        Math.min(getPaddingTop() + measuredChildWidth, childHeight)); //bottom
                startPendingMask ^= SwipeState.RIGHT;
            }
        }

        // Rest and open positions are recomputed from the new layout, so dragging and settling use
        // the current sizes.
        updateRects();
    }

    public interface SwipeListener {
        /**
         * Called on the UI thread through post when the content reaches its open edge.
         */
        void onSwipe(HorizontalSwipeLayout layout);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            // With swiping disabled the default touch handling applies and the drag helper sees
            // nothing.
            return super.onTouchEvent(event);
        }
        // The cancel copy ends any press state the plain handling started, so a drag does not end
        // as a click; the copy is recycled after use.
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            // cancel the layout's own touch handling while the content is dragged
            MotionEvent cancelEvent = MotionEvent.obtain(event);
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancelEvent);
            cancelEvent.recycle();
        } else {
            super.onTouchEvent(event);
        }
        // A down event goes through shouldInterceptTouchEvent, which records the initial pointer
        // state, and later events drive the drag through processTouchEvent. Returning true keeps
        // the rest of the gesture coming here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragHelper.shouldInterceptTouchEvent(event);
        } else {
            dragHelper.processTouchEvent(event);
        }
        return true;
    }

    @Override
    public final void computeScroll() {
        // Each frame advances the settle animation and asks for another frame until the helper
        // reports that it has finished.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setOnSwipeListener(@Nullable SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
        // Reset the content view and recompute the positions
        post(() -> {
            // Posted, so it runs after pending layout. The content goes back to rest for a moment
            // because updateRects reads the rest position from it; e.g. at left -80 with rest 0 it
            // shifts by 80, updates, shifts back to -80, then slides to rest.
            int offset = contentView.getLeft() - restRect.left;
            contentView.offsetLeftAndRight(-offset);
            updateRects();
            contentView.offsetLeftAndRight(offset);
            settleToCenter();
        });
    }

    public final void updateRects() {
        // initialize
        restRect.left = contentView.getLeft();
        restRect.right = contentView.getRight();
        restRect.top = contentView.getTop();
        restRect.bottom = contentView.getBottom();
        openEndRect.top = openStartRect.top = restRect.top;
        openEndRect.bottom = openStartRect.bottom = restRect.bottom;

        if (swipeEnabled) {
            if (leadingView != null) {
                // Open positions shift the rest bounds by the side width: rest left 0 with a
                // leading view 120 wide gives openStartRect.left 120, and a trailing view 100 wide
                // gives openEndRect.left -100.
                openStartRect.left = restRect.left + leadingView.getWidth();
                openStartRect.right = restRect.right + leadingView.getWidth();
                leadingView.getHitRect(leadingHitRect);
            }
            if (trailingView != null) {
                openEndRect.left = restRect.left - trailingView.getWidth();
                openEndRect.right = restRect.right - trailingView.getWidth();
                trailingView.getHitRect(trailingHitRect);
            }
        } else {
            // While disabled, the start open position equals rest, and openEndRect keeps its
            // earlier values.
            openStartRect.left = restRect.left;
            openStartRect.right = restRect.right;
        }
    }

    public final void settleToCenter() {
        // Slides the content back to rest; computeScroll carries the animation on.
        dragHelper.smoothSlideViewTo(contentView, restRect.left, restRect.top);
        ViewCompat.postInvalidateOnAnimation(this);
        if (trailingView != null)
            trailingView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        if (leadingView != null)
            leadingView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    public final void settleToOpenEnd() {
        // Handle swipe type
        if ((swipeType & SwipeState.LEFT) == 0) {
            return;
        }

        dragHelper.smoothSlideViewTo(contentView, openEndRect.left, openEndRect.top);
        ViewCompat.postInvalidateOnAnimation(this);
        // Only the revealed trailing view becomes visible to accessibility services.
        if (trailingView != null)
            trailingView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        if (leadingView != null)
            leadingView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    public final void settleToOpenStart() {
        // Handle swipe type
        if ((swipeType & SwipeState.RIGHT) == 0) {
            return;
        }
        dragHelper.smoothSlideViewTo(contentView, openStartRect.left, openStartRect.top);
        ViewCompat.postInvalidateOnAnimation(this);
        if (trailingView != null)
            trailingView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        // Only the revealed leading view becomes visible to accessibility services.
        if (leadingView != null)
            leadingView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    /** Swipe directions, usable as bit flags. */
    private static final class SwipeState {
        /**
         * LEFT opens the trailing side and RIGHT the leading side; BOTH equals LEFT | RIGHT, so
         * masking with & tests each direction.
         */
        static final int LEFT = 1;
        static final int RIGHT = 2;
        static final int BOTH = 3;
    }
}
