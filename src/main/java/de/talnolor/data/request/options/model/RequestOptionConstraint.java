package de.talnolor.data.request.options.model;

import androidx.annotation.Nullable;

/**
 * Makes a request option depend on another one: the option is active only while the option named
 * here has the given value.
 */
public class RequestOptionConstraint {

    private String option;
    private Object value;

    public RequestOptionConstraint(String option, Object value) {
        this.option = option;
        this.value = value;
    }

    /** The key of the option this one depends on. */
    public String getOption() {
        return option;
    }

    /** The value that option must have; null makes the constraint void. */
    @Nullable
    public Object getValue() {
        return value;
    }
}
