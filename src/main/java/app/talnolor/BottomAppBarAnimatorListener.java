/*
 * Animator listener bound to one BottomAppBar, which it uses only from the animation-start
 * callback.
 */
package app.talnolor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomAppBarAnimatorListener extends AnimatorListenerAdapter {

    /**
     * Set once in the constructor.
     */
    public final BottomAppBar bar;

    public BottomAppBarAnimatorListener(BottomAppBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        bar.getClass();
        throw null;
    }

}
