/*
 * Hosts one image and runs an endlessly repeating animation at linear speed on it, with shape and
 * duration supplied by subclasses. The animation is built lazily on the first startAnimation()
 * through createAnimation() and applyAnimationParams(), then cached and reused. Each time the view
 * gets a positive size, a start is posted 200 ms later. setDrawable() hides the image and
 * startAnimation() shows it again, so a new drawable stays invisible until the next start.
 */
package de.rendavia.mticket.view.ticket;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.ticket.TicketAnimation;
import de.tickeos.mobile.android.R;

/**
 * Base view that shows an image and runs a repeating animation on it.
 */

public abstract class AnimationView extends LinearLayout {

    private View inflatedView;
    private ImageView animatedImage;
    private Drawable currentDrawable;
    private TicketAnimation animationParams;
    /**
     * Cached after first creation; setAnimation(null) makes the next startAnimation() rebuild it
     * from the current sizes and params.
     */
    private Animation animation;
    private final Interpolator interpolator = new LinearInterpolator();

    public AnimationView(Context context) {
        super(context);
        inflateLayout();
    }

    private void inflateLayout() {
        inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.night_rider_layout, this);
        animatedImage = (ImageView) inflatedView.findViewById(R.id.night_rider_img);
    }

    public void startAnimation() {
        LogCat.v("AnimationView", "startAnimationView");
        animatedImage.setVisibility(VISIBLE);
        // Clearing first makes a repeated call restart the cached animation from its beginning.
        animatedImage.clearAnimation();
        LogCat.v("AnimationView", "getViewAnimation()");
        if (animation == null) {
            animation = createAnimation();
            applyAnimationParams(animation);
        }
        animatedImage.startAnimation(animation);
    }

    /**
     * Inflating with this view as root returns this view, so this override returns the view itself
     * rather than the top of the hierarchy.
     */
    public View getRootView() {
        return inflatedView;
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // The Handler posts to the calling thread's looper. Sizes read in createAnimation()
            // are the ones current 200 ms later, and a zero size on either axis posts nothing.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogCat.v("AnimationView", "Handler startAnimationView postDelayed");
                    startAnimation();
                }
            }, 200);
        }
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public abstract long getDuration();

    public abstract Animation createAnimation();

    public TicketAnimation getAnimationParams() {
        return animationParams;
    }

    public void setAnimationParams(TicketAnimation ticketAnimation) {
        this.animationParams = ticketAnimation;
    }

    public void setDrawable(Drawable drawable) {
        currentDrawable = drawable;
        animatedImage.setImageDrawable(drawable);
        animatedImage.setVisibility(INVISIBLE);
    }

    public Drawable getDrawable() {
        return currentDrawable;
    }

    public ImageView getAnimatedImage() {
        return animatedImage;
    }

    public void applyAnimationParams(Animation animation) {
        if (animation != null) {
            LogCat.v("AnimationView", "applyAnimationParams");
            animation.setDuration(getDuration());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(interpolator);
        }
    }
}
