/*
 * Map from option key to option definition that lazily builds and caches two key sets: options
 * with a constraint, and options whose default should be persisted. optimize drops disabled
 * entries first and then clears dangling constraints. Because of that order, a constraint that
 * targets a disabled option is also cleared. Each cached set is built on its first read and never
 * rebuilt, so finish filling the map and call optimize before reading them.
 */
package de.talnolor.data.request.options.model;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RequestOptionMap extends HashMap<String, RequestOption<?>> {

    /**
     * Null until the first getConstrainedOptions call, then reused as is.
     */
    private Set<String> constrainedOptions;
    private Set<String> defaultOptionsToPersist;

    private void removeDanglingConstraints() {
        for (RequestOption<?> option : values()) {
            RequestOptionConstraint constraint = option.getConstraint();
            if (constraint != null && (constraint.getValue() == null || !containsKey(constraint.getOption()))) {
                // the constraint has no value or refers to an option not in this map, so it is dropped
                option.setConstraint(null);
            }
        }
    }

    private void removeDisabledOptions() {
        // Removal goes through the iterator, because removing from the map inside a for-each loop
        // would throw ConcurrentModificationException.
        Iterator<Map.Entry<String, RequestOption<?>>> it = entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, RequestOption<?>> s = it.next();
            if (!s.getValue().isEnabled()) {
                it.remove();
            }
        }
    }

    public @NonNull Set<String> getConstrainedOptions() {
        if (constrainedOptions == null) {
            constrainedOptions = new HashSet<>();
            for (RequestOption<?> option : values()) {
                if (option.getConstraint() != null) {
                    // Stores the option's own key rather than the map entry key.
                    constrainedOptions.add(option.getKey());
                }
            }
        }
        return constrainedOptions;
    }

    public @NonNull Set<String> getPersistDefaultOptions() {
        if (defaultOptionsToPersist == null) {
            defaultOptionsToPersist = new HashSet<>();
            for (RequestOption<?> option : values()) {
                // Both conditions are required, so an option marked to persist but with a null
                // default is left out.
                if (option.isPersistDefault() && option.getDefaultValue() != null) {
                    defaultOptionsToPersist.add(option.getKey());
                }
            }
        }
        return defaultOptionsToPersist;
    }

    public void optimize() {
        removeDisabledOptions();
        removeDanglingConstraints();
    }
}
