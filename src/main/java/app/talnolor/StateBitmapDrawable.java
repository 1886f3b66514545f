/*
 * A bitmap drawable that stores whatever state set it receives and reports itself stateful
 * whenever that set is non-empty. hasNegativeState checks any drawable's state for the value -1.
 */
package app.talnolor;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class StateBitmapDrawable extends BitmapDrawable {

    public int[] states = {};

    public StateBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    @Override
    public boolean setState(int[] stateSet) {
        // Keeps the given array by reference and returns true even when the set is unchanged.
        states = stateSet;
        return true;
    }

    /**
     * Checks whether the state -1 is set on the given drawable
     *
     * @return Whether the state -1 is set
     */
    public static boolean hasNegativeState(Drawable drawable) {
        // Drawables that are not stateful are skipped without their state being read.
        if (drawable.isStateful()) {
            int[] states = drawable.getState();
            for (int state : states) {
                if (state == -1) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int[] getState() {
        return states;
    }

    @Override
    public boolean isStateful() {
        // The initial array is empty, so a new instance is not stateful until setState gives it a
        // state.
        return states.length > 0;
    }
}
