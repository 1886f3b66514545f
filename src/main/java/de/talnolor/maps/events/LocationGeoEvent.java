/*
 * Carries a location event: the location itself and the optional marker parameters, with the
 * event's geo point taken from the location via requireGeoPoint before either field is set. Public
 * final fields and their getters return the same references.
 */
package de.talnolor.maps.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.Location;
import de.talnolor.maps.LocationParams;

/**
 * A click on a location marker: the location and the marker's parameters.
 */
public class LocationGeoEvent extends GeoEvent {
    public final Location location;
    @Nullable
    public final LocationParams locationParams;

    public LocationGeoEvent(@NonNull Location location, @Nullable LocationParams locationParams) {
        super(location.requireGeoPoint());
        this.location = location;
        this.locationParams = locationParams;
    }

    public Location getLocation() {
        return location;
    }

    @Nullable
    public LocationParams getLocationParams() {
        return locationParams;
    }
}
