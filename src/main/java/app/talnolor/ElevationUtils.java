/*
 * Gives a view state-driven elevation: a StateListAnimator animates the view's elevation property
 * using the Material app-bar elevation duration. States are tested in the order they are added and
 * the first match wins. An enabled, liftable, not-lifted view animates to 0, any other enabled
 * view animates to the given elevation, and every remaining state snaps to 0 with no animation.
 */
package app.talnolor;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.android.material.R;

@RequiresApi(21)
public final class ElevationUtils {
    public static final int[] STATE_LIST_ANIMATOR_ATTRS = {android.R.attr.stateListAnimator};

    public static void applyElevationAnimator(@NonNull View view, float elevation) {
        int elevationAnimDuration = view.getResources().getInteger(R.integer.app_bar_elevation_anim_duration);
        StateListAnimator stateListAnimator = new StateListAnimator();
        // The negated attribute means that state must be absent, so this entry matches only a
        // liftable view that is not lifted.
        int[] STATE_LIFTABLE = new int[]{android.R.attr.state_enabled, R.attr.state_liftable, -R.attr.state_lifted};
        ObjectAnimator lifted = ObjectAnimator.ofFloat(view, "elevation", new float[]{0.0f});
        lifted.setDuration(elevationAnimDuration);
        stateListAnimator.addState(STATE_LIFTABLE, lifted);
        int[] ENABLED_XML = new int[]{android.R.attr.state_enabled};
        ObjectAnimator unLifted = ObjectAnimator.ofFloat(view, "elevation", new float[]{elevation});
        unLifted.setDuration(elevationAnimDuration);
        stateListAnimator.addState(ENABLED_XML, unLifted);
        // An empty state set matches every state, so it must be added last to act as the fallback.
        int[] I = new int[0];
        ObjectAnimator fallback = ObjectAnimator.ofFloat(view, "elevation", new float[]{0.0f});
        fallback.setDuration(0L);
        stateListAnimator.addState(I, fallback);
        view.setStateListAnimator(stateListAnimator);
    }
}
