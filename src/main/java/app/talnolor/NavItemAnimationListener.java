package app.talnolor;

import android.animation.ValueAnimator;

import com.google.android.material.navigation.NavigationBarItemView;

/**
 * Update listener that passes the animated value of a navigation bar item animation on to the item view
 */
public final class NavItemAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * {@link NavigationBarItemView} associated with this listener
     */
    public final NavigationBarItemView itemView;
    /**
     * Value passed to the item view together with the animated value
     */
    public final float scale;

    public NavItemAnimationListener(NavigationBarItemView view, float scale) {
        this.itemView = view;
        this.scale = scale;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Passes the animated value, assumed to be a float, along with the fixed scale.
        itemView.d((float) animation.getAnimatedValue(), scale);
    }
}
