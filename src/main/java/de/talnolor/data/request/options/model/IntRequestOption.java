/*
 * Integer option that adds optional inclusive minimum and maximum bounds and a step to the fixed
 * value list it inherits.
 */
package de.talnolor.data.request.options.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Definition of an option with a range of integer values
 */
public class IntRequestOption extends EnumerableRequestOption<Integer> {

    private @Nullable Integer maxValue;
    private @Nullable Integer minValue;
    private @Nullable Integer step;

    @Override
    public boolean checkValue(@NonNull Object value) {
        // A value passes only if it is an Integer, it is among the fixed values when any are set,
        // and it lies within both bounds. A null bound leaves that side open. Example: min 0, max
        // 10, no fixed values: 10 passes, while 11 and the Long 5L fail.
        return value instanceof Integer && super.checkValue(value) && (minValue == null || (int) value >= minValue) && (maxValue == null || (int) value <= maxValue);
    }

    public @Nullable Integer getMaxValue() {
        return maxValue;
    }

    public @Nullable Integer getMinValue() {
        return minValue;
    }

    public @Nullable Integer getStep() {
        return step;
    }

    public void setMaxValue(@Nullable Integer maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(@Nullable Integer minValue) {
        this.minValue = minValue;
    }

    public void setStep(@Nullable Integer step) {
        this.step = step;
    }
}
