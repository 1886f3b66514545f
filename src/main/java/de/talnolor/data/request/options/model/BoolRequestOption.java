package de.talnolor.data.request.options.model;

import androidx.annotation.NonNull;

/**
 * Definition of an option with boolean values
 */
public class BoolRequestOption extends RequestOption<Boolean> {

    @Override
    public boolean checkValue(@NonNull Object value) {
        return value instanceof Boolean;
    }

}
