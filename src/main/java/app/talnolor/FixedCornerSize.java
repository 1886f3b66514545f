/*
 * Corner-size measure that ignores the rectangle and always returns the fixed size given at
 * construction.
 */
package app.talnolor;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.util.Arrays;

public final class FixedCornerSize implements RectMeasure {
    public final float size;

    public FixedCornerSize(float size) {
        this.size = size;
    }

    @Override
    public float measure(@NonNull RectF rect) {
        return size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FixedCornerSize)) {
            return false;
        }
        FixedCornerSize that = (FixedCornerSize) o;
        // Compares with float ==, so two instances holding NaN are not equal.
        return size == that.size;
    }

    @Override
    public int hashCode() {
        // Boxes the size into a one-element array for hashing.
        return Arrays.hashCode(new Object[] {size});
    }
}
