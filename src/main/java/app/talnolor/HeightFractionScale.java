package app.talnolor;

import android.graphics.RectF;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import java.util.Arrays;

/**
 * A scale function that takes a fixed fraction of the height of the given rectangle
 */
public final class HeightFractionScale implements RectMeasure {

    /**
     * The fraction of the height to use
     */
    public final float fraction;

    /**
     * Constructs the scale function
     *
     * @param fraction The fraction of the height to take into account
     */
    public HeightFractionScale(@FloatRange(from = 0, to = 1) float fraction) {
        // The 0 to 1 range is only an annotation; nothing here rejects values outside it.
        this.fraction = fraction;
    }

    @Override
    public float measure(@NonNull RectF rect) {
        // A fraction of 0.5 on a rect 80 tall gives 40; the result is in the rect's own units and
        // is negative if the rect is inverted.
        return fraction * rect.height();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HeightFractionScale)) return false;
        HeightFractionScale that = (HeightFractionScale) o;
        // Exact float comparison, so 0.1f and a computed 0.1000001f are not equal; hashCode boxes
        // the same value to stay consistent.
        return fraction == that.fraction;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{fraction});
    }
}
