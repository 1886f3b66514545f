package de.talnolor.maps.events;

import androidx.annotation.NonNull;

import de.talnolor.data.GeoPoint;

/**
 * A click (or long click) on the map at a point.
 */
public class MapClickEvent extends GeoEvent {
    public final boolean isLong;

    public MapClickEvent(@NonNull GeoPoint geoPoint) {
        this(geoPoint, false);
    }

    public MapClickEvent(@NonNull GeoPoint geoPoint, boolean isLong) {
        super(geoPoint);
        this.isLong = isLong;
    }

    public boolean isLong() {
        return isLong;
    }
}
