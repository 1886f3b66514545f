package de.talnolor.data.request.options.model;

import androidx.annotation.NonNull;

/**
 * Definition of an option with text values, optionally limited to a static list
 */
public class StringRequestOption extends EnumerableRequestOption<String> {

    @Override
    public boolean checkValue(@NonNull Object value) {
        return value instanceof String && super.checkValue(value);
    }
}
