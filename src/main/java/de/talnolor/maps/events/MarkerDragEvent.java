package de.talnolor.maps.events;

import androidx.annotation.NonNull;

import de.talnolor.data.GeoPoint;

/**
 * A marker dragged to a new point.
 */
public class MarkerDragEvent extends GeoEvent {
    public MarkerDragEvent(@NonNull GeoPoint geoPoint) {
        super(geoPoint);
    }
}
