package app.talnolor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener that makes the end icon visible when the animation starts.
 */
public final class EndIconAnimatorListener extends AnimatorListenerAdapter {

    public final com.google.android.material.textfield.a textInputLayout;

    /**
     * Constructs a new animator listener.
     *
     * @param textInputLayout The end icon holder whose icon should be shown
     */
    public EndIconAnimatorListener(com.google.android.material.textfield.a textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Only shows the end icon at animation start; nothing here hides it again when the
        // animation ends or is cancelled.
        textInputLayout.a_3.setEndIconVisible(true);
    }
}
