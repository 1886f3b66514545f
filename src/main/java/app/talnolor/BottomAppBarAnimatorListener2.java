/*
 * Animator listener for a bottom app bar that, once an animation has finished without being
 * cancelled, swaps in the menu resource held in bar.g and then calls bar.d. It passes bar.d the
 * menu view, the animation mode, the visibility and whether a menu was swapped.
 */
package app.talnolor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomAppBarAnimatorListener2 extends AnimatorListenerAdapter {

    public final BottomAppBar bar;
    public final ActionMenuView menuView;
    public final boolean visible;
    public final int animationMode;
    public boolean cancelled;

    public BottomAppBarAnimatorListener2(BottomAppBar bar, ActionMenuView menuView,
                                         int animationMode, boolean visible) {
        this.bar = bar;
        this.menuView = menuView;
        this.animationMode = animationMode;
        this.visible = visible;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Recorded so that onAnimationEnd skips its work, since the animator still calls
        // onAnimationEnd after onAnimationCancel.
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            int pendingMenu = bar.g;
            // Zero means no menu is waiting, so the menu is left as it is and bar.d is told
            // nothing changed.
            boolean changed = pendingMenu != 0;
            if (pendingMenu != 0) {
                // Cleared before the menu is inflated, so a later animation end does not inflate
                // the same resource again.
                bar.g = 0;
                bar.getMenu().clear();
                bar.inflateMenu(pendingMenu);
            }
            bar.d(menuView, animationMode, visible, changed);
        }
    }
}
