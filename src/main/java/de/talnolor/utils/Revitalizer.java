package de.talnolor.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.Location;

import java.util.Map;

/**
 * A revitalizer can 'revive' a previously flagmented data by replacing core fields
 * with well-known types of data.
 */
public interface Revitalizer<T> {

    /**
     * Replaces the location fields in the original object with full location data from the known locaion map
     * @param original the object to process.
     * @param extractedLocations location data used to restore members.
     * @return an object with applied locations, or NULL if the locations could not be restored from the given location map.
     */
    @Nullable
    T applyRevitalizedLocations(@NonNull T original, Map<String, Location> extractedLocations, boolean keepMissingLocations);

    /**
     * Extract all known locations from the given object
     * @param original the object to extract locations from
     * @param extractedLocations where to put the extracted locations
     */
    void extractLocations(@NonNull T original, @NonNull Map<String, Location> extractedLocations);
}
