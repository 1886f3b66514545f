package de.talnolor.maps.listener;

import androidx.annotation.NonNull;

import de.talnolor.data.MapGeometry;
import de.talnolor.maps.events.CameraEvent;
import de.talnolor.maps.events.GeoEvent;
import de.talnolor.maps.events.JourneyGeoEvent;
import de.talnolor.maps.events.LocationGeoEvent;
import de.talnolor.maps.marker.MapMarker;

/**
 * Receives map interaction events; every event argument except the dragged marker is non-null.
 */
public interface MapEventCallback {

    /**
     * This method will be called once the map is ready.
     */
    void onMapReady();

    /**
     * This method will be called every time the camera position of the map changes.
     *
     * @param cameraEvent the camera change
     */
    void onCameraChange(@NonNull CameraEvent cameraEvent);

    /**
     * This method will be called upon clicking a map geometry.
     *
     * @param event data of the clicked map geometry
     */
    void onMapGeometryClicked(@NonNull MapGeometry event);

    /**
     * This method will be called upon clicking the map's background.
     *
     * @param event motion event
     */
    void onMapClicked(@NonNull GeoEvent event);

    /**
     * This method will be called upon a longpress to the map's background.
     *
     * @param event motion event
     */
    void onMapLongClicked(@NonNull GeoEvent event);

    /**
     * This method will be called upon clicking a location.
     *
     * @param event data of the clicked location
     */
    void onLocationClicked(@NonNull LocationGeoEvent event);

    /**
     * This method will be called upon clicking a journey.
     */
    void onJourneyClicked(@NonNull JourneyGeoEvent event);

    /**
     * This method will be called for a dragged marker.
     *
     * @param newLocation GeoEvent of the new position
     */
    void onMarkerDragged(MapMarker marker, @NonNull GeoEvent newLocation);
}
