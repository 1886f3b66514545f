/*
 * A slide-to-confirm control: the user drags a thumb to the right, and it widens with the finger.
 * Both the thumb and its label send their touches to one onTouch, which picks the branch by view
 * id. A thumb drag released past 80% of the control's width expands the thumb fully and starts a
 * quick checkout on the listener; any shorter drag collapses it. swipeTo drives every expand and
 * collapse by animating the thumb's layout width. The animator field is non-null only while such
 * an animation runs.
 */
package de.rendavia.mticket.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import internal.ticket.core.tracking.EventTracker;
import internal.ticket.core.product.ui.ProductFragment;

import de.tickeos.mobile.android.R;

public class SwipeButton extends RelativeLayout implements View.OnTouchListener {

    public LinearLayout thumb;
    public TextView sliderLabel;

    /**
     * Pixels per dp; the 64 dp start width is always derived from it.
     */
    public float density;

    /**
     * Raw screen x at ACTION_DOWN; drag distances are measured from it.
     */
    private float dragStartX;

    /**
     * Set by swipeTo and cleared by the end and cancel callbacks, so non-null means an animation
     * is running.
     */
    public ValueAnimator animator = null;

    /**
     * Both flags block thumb touches only; the label still expands and collapses the thumb.
     */
    public boolean disabled = false;
    public boolean swipeEnabled = true;

    /**
     * Target state of the latest swipeTo call, read by every animation frame.
     */
    public boolean expanded = false;

    public boolean quickMode = false;

    public SwipeListener listener = null;

    /**
     * Constructor.
     * Inflates the view and retrieve the subviews.
     * @param inContext The activity context
     * @param attrs The attributes from XML
     */
    public SwipeButton(final Context inContext, final AttributeSet attrs) {
        super(inContext, attrs);

        // With a density of 3, for example, 64 dp becomes 192 px.
        this.density = this.getResources().getDisplayMetrics().density;

        // Inflating with this as the root attaches the layout's children directly to this control.
        View view = RelativeLayout.inflate(inContext, R.layout.tickeos_swipe_button, this);
        this.thumb = view.findViewById(R.id.thumb);
        this.sliderLabel = view.findViewById(R.id.sliderText);

        // The same listener serves both children; onTouch tells them apart by view id.
        this.thumb.setOnTouchListener(this);
        this.sliderLabel.setOnTouchListener(this);
    }

    /**
     * Expand or collapse with animation
     * @param inExpand true to expand; false to collapse
     * @param inQuickMode true to only widen the thumb by a fixed amount
     */
    public final void swipeTo(final boolean inExpand, final boolean inQuickMode) {
        // Returns early only when the target state is unchanged and an animation is still running;
        // otherwise the animation restarts toward the target.
        if (inExpand == this.expanded && this.animator != null) {
            return;
        }

        this.quickMode = inQuickMode;

        // Set before the animator is built because the update callback reads expanded and
        // quickMode on every frame.
        this.expanded = inExpand;

        // Free space to the right of the thumb; with a 1000 px control and a 192 px thumb, a full
        // expand animates 192 to 1000.
        float endWidth = this.getWidth() - this.thumb.getWidth();
        if (this.animator != null) {
            // Cancelling runs the old animator's callbacks, which set the field to null, so this
            // must happen before the new animator is assigned.
            this.animator.cancel();
        }

        DecelerateInterpolator interpolator = new DecelerateInterpolator(2.6f);

        if (inExpand) {
            if (inQuickMode) {
                // In quick mode the frames ignore this animated value and set a fixed width of 1.5
                // × 64 dp, such as 288 px at density 3.
                this.animator = ValueAnimator.ofFloat(0,
                        Math.round(64 * this.density * 1.5f));
            } else {
                this.animator = ValueAnimator
                        .ofFloat(this.thumb.getWidth(), this.thumb.getWidth() + endWidth);
            }
        } else {
            // The collapse animates the width from the current thumb width down to the 64 dp
            // start width.
            this.animator = ValueAnimator.ofFloat(
                    this.thumb.getWidth(), Math.round(64 * this.density));
        }

        // 500 ms, with a deceleration factor of 2.6, so the thumb moves fast at first and then
        // slows down.
        this.animator.setDuration(500);
        this.animator.setInterpolator(interpolator);
        this.animator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(final ValueAnimator inAnimation) {

                        ViewGroup.LayoutParams params = SwipeButton.this.thumb
                                .getLayoutParams();

                        if (SwipeButton.this.expanded) {
                            if (SwipeButton.this.quickMode) {
                                params.width = Math.round(
                                        64 * SwipeButton.this.density * 1.5f);
                            } else {
                                // The width follows the animated value from the current thumb
                                // width to the full control width.
                                params.width = Math.round((float) inAnimation
                                        .getAnimatedValue());
                            }
                        } else {
                            // Each collapse frame follows the animated value until the width is at
                            // or below 64 dp, then snaps to exactly 64 dp, so the thumb never ends
                            // narrower than its start width.
                            if (params.width > Math.round(
                                    64 * SwipeButton.this.density)) {
                                params.width = Math.round((float) inAnimation
                                        .getAnimatedValue());
                            } else {
                                params.width = Math.round(64 * SwipeButton.this.density);
                            }
                        }

                        SwipeButton.this.thumb.setLayoutParams(params);

                    }
                });

        this.animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator inAnimation) {

            }

            @Override
            public void onAnimationEnd(final Animator inAnimation) {
                // Clearing the field lets the next swipeTo with the same target run again.
                SwipeButton.this.animator = null;
            }

            @Override
            public void onAnimationCancel(final Animator inAnimation) {
                SwipeButton.this.animator = null;

            }

            @Override
            public void onAnimationRepeat(final Animator inAnimation) {

            }
        });

        this.animator.start();
    }

    @Override
    public boolean onTouch(final View inView, final MotionEvent inEvent) {
        if (inView.getId() == R.id.thumb) {

            // Returning false here ignores the gesture without changing the thumb.
            if (this.disabled) {
                return false;
            }

            if (!this.swipeEnabled) {
                return false;
            }

            // Raw coordinates are used because the thumb's own coordinates shift as it widens.
            if (inEvent.getAction() == MotionEvent.ACTION_DOWN) {

                float touchX = inEvent.getRawX();
                this.dragStartX = touchX;
                float leftToThumb = this.thumb.getX();
                // The thumb is raised to 6 dp while held and lowered back to 2 dp on release or
                // cancel.
                this.thumb.setElevation(6 * this.density);
            } else if (inEvent.getAction() == MotionEvent.ACTION_MOVE) {
                ViewGroup.LayoutParams layoutParams = this.thumb
                        .getLayoutParams();
                // At density 3, moving the finger 150 px right gives 192 + 150 = 342 px; moving
                // left is clamped to 0, so the width stays at 192 px.
                int thumbStartWidth = Math.round(64 * this.density);
                // The width grows by the finger's distance from where the drag began.
                layoutParams.width = thumbStartWidth + Math.max(0, Math
                        .round(inEvent.getRawX() - this.dragStartX));
                this.thumb.setLayoutParams(layoutParams);

            } else if (inEvent.getAction() == MotionEvent.ACTION_UP) {
                this.thumb.setElevation(2 * this.density);

                // The thumb must exceed 80% of the control; with a 1000 px control that means
                // wider than 800 px.
                if (this.thumb.getWidth() > this.getWidth() * 0.8f) {
                    swipeTo(true, false);

                    if (this.listener != null) {
                        // The listener must be a ProductFragment, or this cast throws
                        // ClassCastException.
                        ProductFragment fragment = (ProductFragment) this.listener;
                        fragment.quickCheckout(fragment.checkoutProduct);
                        EventTracker.getInstance().trackEvent(
                                fragment.getString(R.string.tickeos_tracking_product_button_quick_checkout));
                    }
                } else {
                    swipeTo(false, false);
                }

            } else if (inEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                this.thumb.setElevation(2 * this.density);
                swipeTo(false, false);
            }
        } else if (inView.getId() == R.id.sliderText) {
            // Returning true on ACTION_DOWN keeps the gesture, so the matching ACTION_UP arrives
            // and collapses the thumb.
            if (inEvent.getAction() == MotionEvent.ACTION_DOWN) {
                swipeTo(true, true);
                return true;
            } else if (inEvent.getAction() == MotionEvent.ACTION_UP) {
                swipeTo(false, false);
            }
        }

        // Every other path returns false, leaving the event to the view's own handling.
        return false;
    }

    /**
     * Marker for the object that starts the checkout once the swipe is completed.
     */
    public interface SwipeListener {
    }

}
