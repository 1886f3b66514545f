package de.talnolor.data.request.options.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base class for a configured option with a static list of possible values
 *
 * @param <T> type of underlying enum
 */
public class EnumerableRequestOption<T> extends RequestOption<T> {

    private T[] values;

    @Override
    public boolean checkValue(@NonNull Object value) {
        if (!isEnum()) {
            // no fixed values to check against
            return true;
        }
        for (T v : values) {
            if (v.equals(value)) {
                return true;
            }
        }
        return false;
    }

    public int getValueOrdinal(@Nullable Object value) {
        if (!isEnum() || value == null) {
            return -1;
        }
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    public T[] getValues() {
        return values;
    }

    @Override
    public boolean isEnum() {
        return values != null && values.length > 0;
    }

    public void setValues(T[] values) {
        this.values = values;
    }
}
