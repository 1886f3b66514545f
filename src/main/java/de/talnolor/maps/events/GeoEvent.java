/*
 * A base map event that carries one geographic point. The point is fixed at construction and read
 * through getGeoPoint or the public final field.
 */
package de.talnolor.maps.events;

import androidx.annotation.NonNull;

import de.talnolor.data.GeoPoint;

import app.talnolor.MapEvent;

public abstract class GeoEvent extends MapEvent {
    public final GeoPoint geoPoint;

    public GeoEvent(@NonNull GeoPoint geoPoint) {
        this.geoPoint = geoPoint;
    }

    public GeoPoint getGeoPoint() {
        return this.geoPoint;
    }

}
