/*
 * Tells the snackbar that its view is shown once the animation ends; onAnimationEnd runs both
 * after normal completion and after cancellation.
 */
package app.talnolor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public final class SnackbarAnimatorListener extends AnimatorListenerAdapter {

    public final BaseTransientBottomBar snackbar;

    public SnackbarAnimatorListener(BaseTransientBottomBar baseTransientBottomBar) {
        this.snackbar = baseTransientBottomBar;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.snackbar.onViewShown();
    }
}
