package app.talnolor;

import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * A function for measuring a value based on a given {@link RectF}.
 */
public interface RectMeasure {
    /**
     * Returns a measure value based on the given {@code rectangle}.
     */
    float measure(@NonNull RectF rectangle);
}
