/*
 * Rotates the image through a full turn around the parent's centre, taking the time per turn from
 * the CircularAnimation speed.
 */
package de.rendavia.mticket.view.ticket;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import de.rendavia.mticket.model.ticket.CircularAnimation;

public class CircularAnimationView extends AnimationView {

    public CircularAnimationView(Context context) {
        super(context);
    }

    public void setParamsAndDrawable(CircularAnimation circularAnimation, Drawable drawable) {
        setAnimationParams(circularAnimation);
        setDrawable(drawable);
    }

    public long getDuration() {
        // Time for one full turn in milliseconds: speed 90 gives 360/90 = 4, so 4000 ms.
        return (360 / ((CircularAnimation) getAnimationParams()).getSpeed()) * 1000;
    }

    public Animation createAnimation() {
        // isSwitched runs the turn from 360 to 0 degrees, the reverse of the default direction.
        return ((CircularAnimation) getAnimationParams()).isSwitched() ?
                new RotateAnimation(360, 0, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f) :
                new RotateAnimation(0, 360, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
    }
}
