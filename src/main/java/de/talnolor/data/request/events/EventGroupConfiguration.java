/*
 * Holds the event group list, which is never null because the setter filters it from an untyped
 * list.
 */
package de.talnolor.data.request.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.proguard.KeepFields;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration of event groups.
 */
@KeepFields
public class EventGroupConfiguration {
    private @NonNull List<EventGroup> eventGroups = new ArrayList<>();

    public final @NonNull List<EventGroup> getEventGroups() {
        return eventGroups;
    }

    /**
     * Builds a fresh list and keeps only EventGroup elements. A null argument gives an empty list,
     * and entries of any other type are dropped without error.
     */
    public final void setEventGroups(@Nullable ArrayList eventGroups) {
        this.eventGroups = new ArrayList<>();
        if (eventGroups != null) {
            for (Object group : eventGroups) {
                if (group instanceof EventGroup) {
                    this.eventGroups.add((EventGroup) group);
                }
            }
        }
    }
}
