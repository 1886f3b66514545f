package de.talnolor.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.tracking.Webbug;

import lib.core.ui.planner.MapTriggerState;
import lib.core.ui.planner.map.MapAnchorSnapListener;
import lib.core.ui.planner.map.MapPlannerController;

import java.util.Collections;
import java.util.List;

/**
 * Implements a draggable linear layout that is used for moving the map in map-based trip searching. It has
 * several anchor points that the layout snaps to after being dragged by one of its move handles.
 * <p>
 * There can also be a view that should move together with the top bar, those views are set using setStickiedView.
 *
 */
public class DragableLinearLayout extends LinearLayout {

    /**
     * Is the user currently dragging?
     */
    public boolean dragging;

    /**
     * Whether the current gesture did not start on a move handle.
     */
    public boolean touchDisabled;

    /**
     * At which y position did the user touch the layout?
     */
    public float touchDownY;

    /**
     * At which position was the view before the user moved it?
     */
    public float startTranslationY;

    /**
     * Potential anchor points (in translation Y)
     */
    public List<Float> anchorPoints = Collections.emptyList();

    /**
     * Views that the user can drag this view with.
     */
    public List<View> moveHandles = Collections.emptyList();

    /**
     * Keep track of the current velocity of the movement
     */
    public VelocityTracker velocityTracker;

    /**
     * Min/Max anchor points (used for limiting the translation while dragging)
     */
    public float minAnchor = -Float.MAX_VALUE;
    /**
     * The default lower clamp is the most negative float, so without anchors dragging is not
     * limited in either direction.
     */
    public float maxAnchor = Float.MAX_VALUE;

    /**
     * Listener with a callback for when the view snaps to an anchor
     */
    public OnSnapListener snapListener;

    /**
     * Image indicating whether the layout can be expanded or collapsed
     */
    public ImageView expandIndicator;

    /**
     * View that moves together with the top bar.
     */
    public StickiedViewHolder stickiedView;

    public DragableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds the event to the velocity tracker, using raw screen coordinates.
     *
     * @param event Motion event used to update velocity
     */
    public final void addVelocityMovement(MotionEvent event) {
        if (velocityTracker == null) {
            return;
        }
        float x = event.getX();
        float y = event.getY();
        // The event is moved to raw screen coordinates for tracking, then put back, because this
        // view itself moves while dragging and local coordinates would shift with it.
        event.setLocation(event.getRawX(), event.getRawY());
        velocityTracker.addMovement(event);
        event.setLocation(x, y);
    }

    /**
     * Move the layout to its closest anchor.
     *
     * @param callListener Whether the layout should snap to an anchor after the drag
     */
    public void settleToAnchor(boolean callListener) {
        // A gesture that never turned into a drag just blocks further moves until the next down
        // event.
        if (!dragging) {
            touchDisabled = true;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            return;
        }

        float velocityY = 0f;

        if (velocityTracker != null) {
            // Velocity is measured in pixels per second.
            velocityTracker.computeCurrentVelocity(1000);
            velocityY = velocityTracker.getYVelocity();

            // The tracker is released in every path past this point, including when the listener
            // is not called.
            velocityTracker.recycle();
            velocityTracker = null;
        }

        if (!callListener) {
            touchDisabled = true;
            dragging = false;
            return;
        }

        if (!anchorPoints.isEmpty()) {
            // find closest anchor
            float currentTranslationY = getTranslationY();
            // Past 1000 pixels per second only anchors in the direction of the fling, or the
            // anchor the view is exactly on, are allowed. A negative velocity, meaning upward
            // motion, counts as the positive direction.
            boolean velocityHighEnoughForDirectSnapping = Math.abs(velocityY) > 1000;
            boolean motionIsInPositiveDirection = velocityY < 0;
            int closestAnchorIndex = -1;
            // now, we check which anchor is closest to the current position (in translation y)
            for (int i = 0; i < anchorPoints.size(); i++) {
                float anchor = anchorPoints.get(i);
                boolean isPossibleCandidate = true;

                if (velocityHighEnoughForDirectSnapping) {
                    // check if we need to ignore because of direct snapping (if we are snaping, we can't consider candidates that lie on the wrong side of the current position)
                    isPossibleCandidate = !(currentTranslationY != anchor && (!motionIsInPositiveDirection || !(anchor < currentTranslationY)) && (motionIsInPositiveDirection || !(anchor > currentTranslationY)));
                }

                // The closest allowed anchor wins; if a fling leaves no allowed anchor the index
                // stays -1 and the get below throws.
                if (isPossibleCandidate && (closestAnchorIndex == -1 || Math.abs(anchor - currentTranslationY) < Math.abs(anchorPoints.get(closestAnchorIndex) - currentTranslationY))) {
                    closestAnchorIndex = i;
                }
            }

            // animate layout to anchor
            float anchorY = anchorPoints.get(closestAnchorIndex);
            // The snap callback waits for both animations when a stickied view is set, and for one
            // animation otherwise.
            AnchorSnapListener listener = new AnchorSnapListener((stickiedView != null ? 2 : 1), closestAnchorIndex, anchorY);
            animate().setDuration(300).setInterpolator(new LinearOutSlowInInterpolator()).translationY(anchorY).setListener(listener).start();

            if (stickiedView != null) {
                ViewPropertyAnimator stickiedAnimator = stickiedView.view.animate().setDuration(300).setInterpolator(new LinearOutSlowInInterpolator());
                // The stickied view moves by the same distance as this layout so the gap between
                // them is kept.
                float dt = anchorY - getTranslationY();
                stickiedAnimator.translationY(stickiedView.view.getTranslationY() + dt).setListener(listener).start();
            }

            Webbug.trackEvent("tripplanner-mapbased-movehandle-changed", new Webbug.Param("level", String.valueOf(closestAnchorIndex)));
        }
        else { // no anchor points, move back to the start position
            setTranslationY(startTranslationY);
            if (stickiedView != null) {
                stickiedView.view.setTranslationY(stickiedView.stickyOffset);
            }
        }
        dragging = false;
        touchDisabled = true;
    }

    /**
     * Handles touch events for dragging the layout by its move handles.
     *
     * @param ev MotionEvent that occurred.
     * @return whether or not the event was consumed.
     */
    public final boolean handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int[] location = new int[2];

                for (View child : moveHandles) {
                    child.getLocationOnScreen(location);

                    int x = location[0];
                    int y = location[1];

                    // A down event starts a gesture only if it falls strictly inside a move
                    // handle's bounds on screen; points on the edges do not count.
                    if (x + child.getWidth() > ev.getRawX() && y + child.getHeight() > ev.getRawY() && x < ev.getRawX() && y < ev.getRawY()) {
                        if (velocityTracker == null) {
                            velocityTracker = VelocityTracker.obtain();
                        }
                        velocityTracker.clear();
                        addVelocityMovement(ev);

                        touchDownY = ev.getRawY();
                        startTranslationY = getTranslationY();

                        if (stickiedView != null) {
                            stickiedView.stickyOffset = stickiedView.view.getTranslationY();
                        }

                        touchDisabled = false;
                        // Down events are never consumed, so the children still receive them.
                        return false;
                    }
                }

                touchDisabled = true;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (touchDisabled) {
                    return false;
                }

                addVelocityMovement(ev);

                //Movement has begun. Decide whether the view should scroll or not. When the user has moved over 100 pixels, presume it should scroll.
                if (dragging) {
                    float deltaY = ev.getRawY() - touchDownY;
                    // Drag position is clamped between the smallest and largest anchor.
                    float finalY = Math.max(Math.min(startTranslationY + deltaY, maxAnchor), minAnchor);

                    setTranslationY(finalY);
                    if (stickiedView != null) {
                        stickiedView.view.setTranslationY(stickiedView.stickyOffset + (finalY - startTranslationY));
                    }

                    return true;
                }
                else if (Math.abs(ev.getRawY() - touchDownY) > 100) {
                    touchDownY = ev.getRawY();
                    startTranslationY = getTranslationY();

                    if (stickiedView != null) {
                        stickiedView.stickyOffset = stickiedView.view.getTranslationY();
                    }

                    dragging = true;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                addVelocityMovement(ev);

                settleToAnchor(true);
                return false;
        }
        return false;
    }

    /**
     * Sets the view for indicator to the given view.
     *
     * @param image view to use as indicator.
     */
    public void setExpandIndicator(ImageView image) {
        this.expandIndicator = image;
    }

    public void updateExpandIcon() {
        ImageView expandIndicator = this.expandIndicator;
        // The expand icon is shown at the minimum anchor and the collapse icon at the maximum; in
        // between, or if the two are equal, it uses exact float comparison.
        int iconId = getTranslationY() == minAnchor ? R.drawable.haf_ic_map_expand : (getTranslationY() == maxAnchor ? R.drawable.haf_ic_map_collapse : R.drawable.haf_ic_map_move);
        if (expandIndicator != null) {
            expandIndicator.setImageResource(iconId);
        }
    }

    public void setMoveHandles(List<View> moveHandles) {
        this.moveHandles = moveHandles;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        // Always consumes the event so the gesture keeps arriving here.
        return true;
    }

    public void setAnchorPoints(@NonNull List<Float> anchorPoints) {
        this.anchorPoints = anchorPoints;

        if (!anchorPoints.isEmpty()) {
            // Sets the drag limits from the list's extremes in any order, e.g. [300, 0, 800] gives
            // a range from 0 to 800.
            minAnchor = maxAnchor = anchorPoints.get(0);
            for (float anchor : anchorPoints) {
                if (anchor < minAnchor) {
                    minAnchor = anchor;
                }
                if (anchor > maxAnchor) {
                    maxAnchor = anchor;
                }
            }
        }
        else {
            minAnchor = -Float.MAX_VALUE;
            maxAnchor = Float.MAX_VALUE;
        }
    }

    /**
     * Sets a view that always moves together with the top bar.
     *
     * @param stickyView view that moves together with the top bar
     */
    public void setStickiedView(@NonNull View stickyView) {
        stickiedView = new StickiedViewHolder(stickyView);
    }

    public void setOnSnapListener(OnSnapListener listener) {
        this.snapListener = listener;
    }

    public static class StickiedViewHolder {
        public final View view; // stickied view
        public float stickyOffset; // translation of the stickied view when the drag started

        public StickiedViewHolder(View view) {
            this.view = view;
        }
    }

    public class AnchorSnapListener extends AnimatorListenerAdapter {

        public int pendingCount;
        public final int anchorIndex;
        public final float anchorY;

        public AnchorSnapListener(int pendingCount, int anchorIndex, float anchorY) {
            super();
            this.pendingCount = pendingCount;
            this.anchorIndex = anchorIndex;
            this.anchorY = anchorY;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Runs the snap handling only when the last animation of the pair has ended.
            pendingCount -= 1;
            if (pendingCount > 0) {
                return;
            }

            updateExpandIcon();

            if (snapListener != null) {
                // Any listener that is set must be a MapAnchorSnapListener, otherwise this cast
                // throws.
                MapAnchorSnapListener handler = (MapAnchorSnapListener) snapListener;
                MapPlannerController controller = handler.controller;
                // State is applied only while the fragment is still added.
                if (controller.fragment.isAdded()) {
                    controller.fragment.anchorTranslationY = anchorY;
                    handler.storage.put("last_anchor", String.valueOf(anchorIndex));
                    if (handler.resetView != null) {
                        handler.resetView.setTranslationY(0.0F);
                    }
                    controller.fragment.applyMapOffset(anchorY, handler.container);
                    if (handler.updateTrigger) {
                        MapTriggerState triggerState = controller.fragment.triggerState;
                        // Needs one trigger per anchor index.
                        String trigger = handler.triggers[anchorIndex];
                        triggerState.trigger = MainConfig.instance.getTriggerFromString(trigger);
                    }
                }
            }
        }
    }

    public interface OnSnapListener {
    }
}
