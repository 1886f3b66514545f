/*
 * Common base for a typed request option: key, optional default, enabled flag, constraint and
 * trigger list. Subclasses decide through checkValue which objects are acceptable values.
 */
package de.talnolor.data.request.options.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Base class for types of request options
 *
 * @param <T> type of the underlying values
 */
public abstract class RequestOption<T> {

    /**
     * May be cleared to null by RequestOptionMap.optimize when it has no value or points at an
     * option missing from the map.
     */
    private RequestOptionConstraint constraint;
    private @Nullable T defaultValue;
    /**
     * Defaults to true. RequestOptionMap.optimize removes options whose flag is false.
     */
    private boolean enabled = true;
    private String key;
    /**
     * Counts in RequestOptionMap.getPersistDefaultOptions only when defaultValue is also non-null.
     */
    private boolean persistDefault;
    private List<RequestOptionTrigger> trigger;

    public abstract boolean checkValue(@NonNull Object value);

    public RequestOptionConstraint getConstraint() {
        return constraint;
    }

    public @Nullable T getDefaultValue() {
        return defaultValue;
    }

    /**
     * Declared non-null, but the field starts as null until setKey is called.
     */
    public @NonNull String getKey() {
        return key;
    }

    public List<RequestOptionTrigger> getTrigger() {
        return trigger;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * False here; EnumerableRequestOption returns true once it holds at least one fixed value.
     */
    public boolean isEnum() {
        return false;
    }

    public boolean isPersistDefault() {
        return persistDefault;
    }

    public void setConstraint(RequestOptionConstraint constraint) {
        this.constraint = constraint;
    }

    public void setDefaultValue(@Nullable T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setKey(@NonNull String key) {
        this.key = key;
    }

    public void setPersistDefault(boolean persistDefault) {
        this.persistDefault = persistDefault;
    }

    public void setTrigger(List<RequestOptionTrigger> trigger) {
        this.trigger = trigger;
    }
}
