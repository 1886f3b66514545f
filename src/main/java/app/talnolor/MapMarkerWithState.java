/*
 * A map marker that also exposes a state and can be marked invalid.
 */
package app.talnolor;

import de.talnolor.maps.marker.MapMarker;

public interface MapMarkerWithState extends MapMarker {
    MapMarker2 getState();

    void markInvalid();
}
