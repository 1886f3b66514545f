/*
 * Listens to a snackbar's show animation: onAnimationStart fades in the content views and
 * onAnimationEnd reports the snackbar as shown through onViewShown.
 */
package app.talnolor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

// Fades in the snackbar content when its show animation starts.
public final class SnackbarShowAnimatorListener extends AnimatorListenerAdapter {

    public final BaseTransientBottomBar snackbar;

    public SnackbarShowAnimatorListener(BaseTransientBottomBar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // The cast needs the content callback to be a SnackbarContentLayout; any other type throws
        // ClassCastException.
        SnackbarContentLayout contentLayout = (SnackbarContentLayout) snackbar.contentViewCallback;
        contentLayout.messageView.setAlpha(0f);
        // Alpha goes from 0 to 1 over 180 ms after a 70 ms delay, so the text is fully visible 250
        // ms after the animation starts.
        contentLayout.messageView.animate()
                .alpha(1f)
                .setDuration(180)
                .setStartDelay(70)
                .start();

        // A hidden action view keeps its alpha and is not animated.
        if (contentLayout.actionView.getVisibility() == View.VISIBLE) {
            contentLayout.actionView.setAlpha(0f);
            contentLayout.actionView.animate()
                    .alpha(1f)
                    .setDuration(180)
                    .setStartDelay(70)
                    .start();
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        snackbar.onViewShown();
    }
}
