/*
 * Forwards an animator's start event to the Animatable2Compat callbacks registered on an
 * AnimatedDrawable, and hands them the drawable rather than the animator. The callback list and
 * the ignoreCallbacks flag are read from the drawable at each start, so later changes to either
 * take effect from the next start.
 */
package app.talnolor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import java.util.ArrayList;

/**
 * Listener for doing animation callbacks through the
 * {@link Animatable2Compat.AnimationCallback} system.
 */
public final class AnimatedVectorListener extends AnimatorListenerAdapter {
    public final AnimatedDrawable drawable;

    public AnimatedVectorListener(AnimatedDrawable drawable) {
        super();
        this.drawable = drawable;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        AnimatedDrawable drawable = this.drawable;
        ArrayList callbacks = drawable.animationCallbacks;
        // Nothing is dispatched until a callback list exists, or while the drawable has
        // ignoreCallbacks set.
        if (callbacks != null && !drawable.ignoreCallbacks) {
            for (Animatable2Compat.AnimationCallback callbackExt : (ArrayList<Animatable2Compat.AnimationCallback>) callbacks) {
                callbackExt.onAnimationStart(drawable);
            }
        }
    }
}
