/*
 * Restores full location data in RequestParams by passing each entry of its location map through a
 * LocationRevitalizer, keyed the same way. The result is null as soon as one location can't be
 * restored, the original instance when nothing changed, and otherwise a copy rebuilt from the
 * serialized original carrying the updated map. Extraction walks the same map and gathers each
 * location's data into the shared map.
 */
package de.talnolor.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.Location;

import app.talnolor.RequestParams;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * A revitalizer for restoring full location information in RequestParams.
 */
public class RequestParamsRevitalizer implements Revitalizer<RequestParams> {

    public final LocationRevitalizer locationRevitalizer;

    public RequestParamsRevitalizer() {
        locationRevitalizer = new LocationRevitalizer();
    }

    @Override
    @Nullable
    public RequestParams applyRevitalizedLocations(@NonNull RequestParams original, Map<String, Location> extractedLocations, boolean keepUnkownLocations) {
        boolean anyChanged = false;
        Map<String, Location> locations = original.getLocations(0);
        for (String key : (Set<String>) locations.keySet()) {
            Location originalLocation = locations.get(key);
            Location revitalized = locationRevitalizer.applyRevitalizedLocations(originalLocation, extractedLocations, keepUnkownLocations);
            // One unrestorable location makes the whole request unusable, so the loop stops and
            // reports null.
            if (revitalized == null) {
                return null;
            }
            // Identity comparison: a new instance from the location revitalizer is what marks a
            // location as changed.
            if (revitalized != originalLocation) {
                anyChanged = true;
                locations.put(key, revitalized);
            }
        }

        if (!anyChanged) {
            return original;
        }

        // Serializing and parsing gives a separate RequestParams, and setLocations then replaces
        // its locations with the revitalized map.
        RequestParams copy = RequestParams.parse(original.serialize(0));
        copy.setLocations(locations);
        return copy;
    }

    @Override
    public void extractLocations(@NonNull RequestParams original, @NonNull Map<String, Location> extractedLocations) {
        for (Location l : (Collection<Location>) original.getLocations(0).values()) {
            locationRevitalizer.extractLocations(l, extractedLocations);
        }
    }
}
