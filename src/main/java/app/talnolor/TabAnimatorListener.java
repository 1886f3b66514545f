/*
 * Applies each animated integer value as the top padding of the tab's content view, keeping the
 * left, right and bottom paddings, so a ValueAnimator can move the tab content vertically.
 */
package app.talnolor;

import android.animation.ValueAnimator;

import de.talnolor.ui.bottomnavigation.BottomNavigationTab;

public final class TabAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final BottomNavigationTab tab;

    public TabAnimatorListener(BottomNavigationTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.tab.contentView.setPadding(
                tab.contentView.getPaddingLeft(),
                (Integer) valueAnimator.getAnimatedValue(),
                tab.contentView.getPaddingRight(),
                tab.contentView.getPaddingBottom()
        );
    }
}
