/*
 * Builds a slide-to-confirm control whose thumb widens as the finger drags and completes when
 * released past 80% of the button width. A tap on the text briefly widens the thumb instead.
 * animateThumb, updateThumbWidth and clearAnimator share the expanded and fromSlider flags and the
 * single animator field. A null animator means no animation is running.
 */
package de.rendavia.mticket.view.buttons;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.view.container.QuickCheckOutContainer;
import de.tickeos.mobile.android.R;

public class SwipeButton extends RelativeLayout implements View.OnTouchListener
{
    private LinearLayout thumb;
    private TextView sliderText;

    /**
     * Must be a QuickCheckOutContainer, since a completed swipe casts it to one.
     */
    private SwipeListener swipeListener = null;
    private ValueAnimator animator = null;
    private boolean expanded = false;
    private boolean fromSlider = false;
    private float density;
    /**
     * Raw screen x at ACTION_DOWN, the base for the drag distance in ACTION_MOVE.
     */
    private float dragStartX;

    public SwipeButton(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        initViews();
    }

    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        initViews();
    }

    public SwipeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        initViews();
    }

    private void initViews() {
        View view = inflate(getContext(), R.layout.tickeos_swipe_button, this);

        thumb = (LinearLayout) view.findViewById(R.id.thumb);
        sliderText = view.findViewById(R.id.sliderText);

        thumb.setOnTouchListener(this);
        sliderText.setOnTouchListener(this);

        // Some backends keep the original text case, so the slider text is not forced to upper
        // case.
        if (BackendRegistry.getActiveBackend().keepsOriginalCase()) {
            sliderText.setAllCaps(false);
        }

    }

    public void reset() {
        snapBack();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        if (view.getId() == R.id.thumb) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                    thumb.setElevation(2 * density);
                    snapBack();
                    break;
                case MotionEvent.ACTION_MOVE:
                    ViewGroup.LayoutParams layoutParams = thumb.getLayoutParams();
                    int minW = Math.round(64 * density);
                    // The thumb width is the 64dp minimum plus the finger's distance from where
                    // the drag began.
                    layoutParams.width = minW + Math.max(0, Math.round(motionEvent.getRawX() - dragStartX));
                    thumb.setLayoutParams(layoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    thumb.setElevation(2 * density);
                    // On a 300 px wide button the thumb must be wider than 240 px to complete;
                    // anything narrower snaps back to the minimum.
                    if (thumb.getWidth() > getWidth() * 0.8f) {
                        animateThumb(true, false);
                        if (swipeListener != null) {
                            ((QuickCheckOutContainer) swipeListener).onSwipeCompleted();
                        }
                    } else {
                        snapBack();
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    dragStartX = motionEvent.getRawX();
                    // The thumb is raised from 2dp to 6dp while held and lowered again on UP or
                    // CANCEL.
                    thumb.setElevation(6 * density);
                    break;
            }
        } else if (view.getId() == R.id.sliderText) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                animateThumb(true, true);
                // Consuming the DOWN event keeps the later UP events coming to this listener,
                // which snaps the thumb back.
                return true;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                snapBack();
            }
        }
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Any expansion is collapsed before the enabled state changes.
        snapBack();
        super.setEnabled(enabled);
    }

    private void snapBack() {
        animateThumb(false, false);
    }

    private void animateThumb(boolean expand, boolean from_slider) {
        // already animating towards the requested state
        if (expand == expanded && animator != null) {
            return;
        }

        fromSlider = from_slider;
        expanded = expand;
        // The gap still left to fill. Expanding by it brings the thumb to the full button width.
        float maxW = getWidth() - thumb.getWidth();

        if (animator != null) {
            // Cancelling triggers the cancel and end callbacks, which set the animator field to
            // null. It must happen before the new animator is assigned, or the callbacks would
            // clear the new one.
            animator.cancel();
        }

        DecelerateInterpolator interpolator = new DecelerateInterpolator(2.6f);

        if (expand) {
            if (from_slider) {
                // The slider tap grows to 1.5 times the 64dp minimum, e.g. 192 px at density 2.
                animator = ValueAnimator.ofFloat(0, Math.round(64 * density * 1.5f));
            } else {
                animator = ValueAnimator.ofFloat(thumb.getWidth(), thumb.getWidth() + maxW);
            }
        } else {
            animator = ValueAnimator.ofFloat(thumb.getWidth(), Math.round(64 * density));

        }

        animator.setDuration(500);
        animator.setInterpolator(interpolator);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                updateThumbWidth(SwipeButton.this, valueAnimator);
            }
        });

        animator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                clearAnimator(SwipeButton.this, null);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                clearAnimator(SwipeButton.this, null);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        animator.start();

    }

    /**
     * Static and given the button, so the anonymous listener reads the shared fields through it. A
     * slider-tap expansion ignores the animated value and jumps straight to the 1.5x width.
     */
    public static void updateThumbWidth(SwipeButton button, ValueAnimator valueAnimator) {
        ViewGroup.LayoutParams layoutParams = button.thumb.getLayoutParams();
        if (button.expanded) {
            if (button.fromSlider) {
                layoutParams.width = Math.round(64 * button.density * 1.5f);
            } else {
                // The width follows the animated value up to the full button width.
                layoutParams.width = Math.round(((float) valueAnimator.getAnimatedValue()));
            }
        } else {
            // Collapsing follows the animated value down to the 64dp minimum, where it is clamped.
            if (layoutParams.width > Math.round(64 * button.density)) {
                layoutParams.width = Math.round(((float) valueAnimator.getAnimatedValue()));
            } else {
                layoutParams.width = Math.round(64 * button.density);
            }
        }
        button.thumb.setLayoutParams(layoutParams);
    }

    /**
     * Always clears the field and returns null; the valueAnimator argument is not read.
     */
    public static ValueAnimator clearAnimator(SwipeButton button, ValueAnimator valueAnimator) {
        button.animator = null;
        return null;
    }

    public void setSliderText(SpannableStringBuilder text) {
        sliderText.setText(text);
    }

    public void setSliderTextColor(@ColorInt int color) {
        sliderText.setTextColor(color);
    }

    public void setSliderIcon(Drawable drawable) {
        // A null drawable leaves the padding and drawables unchanged. setCompoundDrawables does
        // not set bounds, so the drawable needs them set beforehand.
        if (drawable != null) {
            sliderText.setPadding(Math.round(90 * density), 0, Math.round(10 * density), 0);
            sliderText.setCompoundDrawables(null, null, drawable, null);
        }
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public interface SwipeListener {

    }


}
