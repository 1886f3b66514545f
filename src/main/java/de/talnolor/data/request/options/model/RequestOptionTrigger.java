package de.talnolor.data.request.options.model;

import androidx.annotation.NonNull;

/**
 * Expected structure of conditional default value declaration for an option
 */
public class RequestOptionTrigger {
    private String option;
    private Object triggerValue;
    private Object value;

    public @NonNull String getOption() {
        return option;
    }

    public @NonNull Object getTriggerValue() {
        return triggerValue;
    }

    public @NonNull Object getValue() {
        // double values are returned as integers
        return value instanceof Double ? ((Double) value).intValue() : value;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setTriggerValue(Object triggerValue) {
        this.triggerValue = triggerValue;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
