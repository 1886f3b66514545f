/*
 * Turns vertical touch drags on the panel's drag view into a slide offset clamped to 0 to 1 for
 * drags, which grows as the finger moves up. handleTouchEvent starts tracking on a down event
 * inside the drag view but outside the secondary view, and turns a move past the touch slop into a
 * drag. During the drag, dragBy converts pixel deltas into offset changes and applies them through
 * setSlideOffset. On release, createSettleAnimator picks collapsed, anchor or expanded from the
 * fling velocity or the nearest stop. Its animator keeps calling setSlideOffset and reports
 * onSettled when it ends. All layout state is read through the PanelDragCallback's layout field.
 */
package de.talnolor.slidinguppanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.math.MathUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public final class DragHelper {

    /**
     * Eases out: f = input - 1 and the result is f^5 + 1. For input 0.5, f = -0.5, f^5 = -0.03125
     * and the result is 0.96875, so most of the movement happens early; inputs 0 and 1 map to 0
     * and 1.
     */
    public static final class QuinticOutInterpolator implements Interpolator {
        @Override
        public final float getInterpolation(final float input) {
            final float f = input - 1.0f;
            return f * f * f * f * f + 1.0f;
        }
    }

    @NonNull
    public final DragCallback callback;
    /**
     * The platform's scaled touch slop in pixels; vertical movement must exceed it before a drag
     * begins.
     */
    public final int TOUCH_SLOP;
    @NonNull
    public final Interpolator interpolator;

    /**
     * -1 means no gesture is being tracked; ACTION_MOVE and ACTION_UP ignore events while it is
     * -1.
     */
    public int activePointerId;
    public PointF downPoint, lastPoint;
    public VelocityTracker velocityTracker;
    public boolean dragging;
    public float slideOffset;
    @Nullable
    public ValueAnimator settleAnimator;
    public long lastEventTime;
    public int primaryStartY, secondaryStartY;

    public boolean dragEnabled;

    /**
     * The callback is stored as DragCallback but cast back to PanelDragCallback at every use. A
     * null interpolator falls back to QuinticOutInterpolator.
     */
    public DragHelper(@NonNull Context context, @NonNull SlidingUpPanelLayout.PanelDragCallback callback, @Nullable Interpolator interpolator) {
        this.dragEnabled = true;
        this.slideOffset = 0.0f;
        this.activePointerId = -1;
        this.downPoint = new PointF();
        this.lastPoint = new PointF();
        this.velocityTracker = null;
        this.dragging = false;
        this.TOUCH_SLOP = ViewConfiguration.get(context).getScaledTouchSlop();
        this.callback = callback;
        this.interpolator = interpolator == null ? new QuinticOutInterpolator() : interpolator;
    }

    public final ValueAnimator createOffsetAnimator(final float slideOffset) {
        // Animates from the current offset to the target, applying each frame through
        // setSlideOffset.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(this.slideOffset, slideOffset);
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
                setSlideOffset((Float) valueAnimator.getAnimatedValue());
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            boolean cancelled;

            {
                cancelled = false;
            }

            @Override
            public final void onAnimationCancel(final Animator animator) {
                cancelled = true;
            }

            @Override
            public final void onAnimationEnd(final Animator animator) {
                // onAnimationEnd is also delivered after a cancel, so the flag keeps a cancelled
                // animation from reporting a settle.
                if (!cancelled) {
                    ((SlidingUpPanelLayout.PanelDragCallback) callback).onSettled(DragHelper.this.slideOffset);
                }
            }
        });
        return valueAnimator;
    }

    @Nullable
    public final ValueAnimator createSettleAnimator(final float velocity) {
        final SlidingUpPanelLayout layout = ((SlidingUpPanelLayout.PanelDragCallback) callback).layout;
        final boolean flingUp = velocity < 0.0f && Math.abs(velocity) > layout.minFlingVelocity;
        final boolean flingDown = velocity > 0.0f && Math.abs(velocity) > layout.minFlingVelocity;
        final float slideOffset = this.slideOffset;
        float target;
        if (flingUp) {
            target = slideOffset > layout.anchorPoint ? 1.0f : layout.anchorPoint;
        }
        else if (flingDown) {
            target = slideOffset < layout.anchorPoint ? 0.0f : layout.anchorPoint;
        }
        else {
            // Without a fling, settle at the nearest of collapsed, anchored and expanded
            final float anchorDistance = Math.abs(slideOffset - layout.anchorPoint);
            final float expandedDistance = 1.0f - slideOffset;
            // slideOffset is its own distance to 0. With anchorPoint 0.5, an offset of 0.2 has
            // anchor distance 0.3 and settles at 0, while 0.8 has anchor distance 0.3 and expanded
            // distance 0.2 and settles at 1. A tie such as 0.25 goes to the anchor.
            if (slideOffset < anchorDistance) {
                target = 0.0f;
            }
            else if (anchorDistance < expandedDistance) {
                target = layout.anchorPoint;
            }
            else {
                target = 1.0f;
            }
        }
        final float currentOffset = this.slideOffset;
        // When already at the target, onSettled is reported at once and null is returned instead
        // of an animator, so callers must check for null.
        if (target == currentOffset) {
            ((SlidingUpPanelLayout.PanelDragCallback) this.callback).onSettled(currentOffset);
            return null;
        }
        return this.createOffsetAnimator(target);
    }

    /**
     * Returns how many pixels the panel top actually moved. With slideRange 1000, dy = -100 gives
     * a delta of +0.1. A range of 0 yields no movement, and clamping at 0 or 1 can make the result
     * smaller than dy.
     */
    public final int dragBy(final float dy) {
        final SlidingUpPanelLayout layout = ((SlidingUpPanelLayout.PanelDragCallback) callback).layout;
        final int slideRange = layout.slideRange;
        float delta;
        if (slideRange > 0) {
            delta = -dy / slideRange;
        }
        else {
            delta = 0.0f;
        }
        final float clamp = MathUtils.clamp(slideOffset + delta, 0.0f, 1.0f);
        final int top = layout.slideableView.getTop();
        this.setSlideOffset(clamp);
        return layout.slideableView.getTop() - top;
    }

    /**
     * Returns true only for events consumed as part of a drag. The down event always returns
     * false, even when tracking starts.
     */
    public final boolean handleTouchEvent(final MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                final SlidingUpPanelLayout layout = ((SlidingUpPanelLayout.PanelDragCallback) this.callback).layout;
                final float rawX = motionEvent.getRawX();
                final float rawY = motionEvent.getRawY();
                final int[] location = new int[2];
                final View secondaryView = layout.secondaryView;
                // Start tracking only for touches on the drag view that do not hit the secondary view
                if ((secondaryView == null || !SlidingUpPanelLayout.PanelDragCallback.isPointInView(secondaryView, rawX, rawY, location))
                        && SlidingUpPanelLayout.PanelDragCallback.isPointInView(layout.dragView, rawX, rawY, location)) {
                    this.activePointerId = motionEvent.getPointerId(0);
                    this.downPoint.set(motionEvent.getX(), motionEvent.getY());
                    (this.velocityTracker = VelocityTracker.obtain()).addMovement(motionEvent);
                }
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (this.activePointerId == -1) {
                    return false;
                }
                this.velocityTracker.addMovement(motionEvent);
                // Coordinates come from the tracked pointer's index, so other fingers do not move
                // the panel.
                final int pointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                if (this.dragging) {
                    this.dragBy(motionEvent.getY(pointerIndex) - this.lastPoint.y);
                    this.lastPoint.set(motionEvent.getX(pointerIndex), motionEvent.getY(pointerIndex));
                    return true;
                }
                // Only vertical distance from the down point counts toward the slop; horizontal
                // movement never starts a drag.
                if (Math.abs(motionEvent.getY(pointerIndex) - this.downPoint.y) > this.TOUCH_SLOP) {
                    this.dragging = true;
                    ((SlidingUpPanelLayout.PanelDragCallback) this.callback).onDragStarted();
                    this.lastPoint.set(motionEvent.getX(pointerIndex), motionEvent.getY(pointerIndex));
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_POINTER_UP:
                // A secondary finger lifting is ignored; only the tracked pointer ends the
                // gesture.
                if (motionEvent.getPointerId(motionEvent.getActionIndex()) != this.activePointerId) {
                    return false;
                }
                // fall through: the tracked pointer went up
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (this.activePointerId == -1) {
                    return false;
                }
                final boolean wasDragging = this.dragging;
                if (wasDragging) {
                    // Units of 1000 give a velocity in pixels per second, matching the scale used
                    // for minFlingVelocity.
                    this.velocityTracker.computeCurrentVelocity(1000);
                    this.settleAnimator = this.createSettleAnimator(this.velocityTracker.getYVelocity(this.activePointerId));
                    final ValueAnimator settleAnimator = this.settleAnimator;
                    if (settleAnimator != null) {
                        settleAnimator.start();
                    }
                    this.dragging = false;
                }
                // Tracking is reset and the tracker recycled whether or not a drag happened, so
                // the next down event starts fresh.
                this.activePointerId = -1;
                final VelocityTracker velocityTracker = this.velocityTracker;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                return wasDragging;
            }
            default:
                return false;
        }
    }

    /**
     * The panel is moved first, then the layout is updated, slide listeners are notified, the main
     * view is resized and the secondary view is positioned, and finally the layout is invalidated.
     */
    public final void setSlideOffset(final float slideOffset) {
        this.slideOffset = slideOffset;
        final SlidingUpPanelLayout layout = ((SlidingUpPanelLayout.PanelDragCallback) callback).layout;
        final int panelTop = layout.computePanelTop(slideOffset);
        final View slideableView = layout.slideableView;
        slideableView.offsetTopAndBottom(panelTop - slideableView.getTop());
        // The top is captured before updateAfterSlide and the listeners run, and it is used below
        // to size the main view.
        final int top = layout.slideableView.getTop();
        layout.updateAfterSlide();
        final View movedView = layout.slideableView;
        synchronized (layout.panelSlideListeners) {
            for (SlidingUpPanelLayout.PanelSlideListener listener : (CopyOnWriteArrayList<SlidingUpPanelLayout.PanelSlideListener>) layout.panelSlideListeners) {
                listener.onPanelSlide(movedView);
            }
        }
        final ViewGroup.MarginLayoutParams layoutParams = (SlidingUpPanelLayout.LayoutParams) layout.mainView.getLayoutParams();
        final int fullHeight = layout.getHeight() - layout.getPaddingBottom() - layout.getPaddingTop() - layout.panelTopOffset - layout.getSecondaryViewHeight();
        // With the panel at offset 0 or below and no overlay, the main view height ends at the
        // panel top minus the bottom padding. When that equals the full available height it
        // becomes -1, which is MATCH_PARENT.
        if (slideOffset <= 0.0f && !layout.overlay) {
            layoutParams.height = top - layout.getPaddingBottom();
            if (layoutParams.height == fullHeight) {
                layoutParams.height = -1;
            }
            layout.mainView.requestLayout();
        }
        else if (layoutParams.height != -1 && !layout.overlay) {
            layoutParams.height = -1;
            layout.mainView.requestLayout();
        }
        if (layout.secondaryView != null) {
            final float currentOffset = layout.dragHelper.slideOffset;
            final int secondaryHeight = layout.getSecondaryViewHeight();
            int secondaryTop;
            // At offset 0 or above, the secondary view is pinned to the bottom padding edge; a
            // negative offset places it at the panel top plus panelTopOffset.
            if (currentOffset >= 0.0f) {
                secondaryTop = layout.getMeasuredHeight() - layout.getPaddingBottom() - secondaryHeight;
            }
            else {
                secondaryTop = layout.computePanelTop(currentOffset) + layout.panelTopOffset;
            }
            final View secondaryView = layout.secondaryView;
            secondaryView.offsetTopAndBottom(secondaryTop - secondaryView.getTop());
        }
        layout.invalidate();
    }

    /**
     * Declares no methods; every use in this class casts it to
     * SlidingUpPanelLayout.PanelDragCallback.
     */
    public interface DragCallback {
    }
}
