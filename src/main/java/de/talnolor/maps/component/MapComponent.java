/*
 * Declares the contract a map implementation offers the app. It covers the hosting fragment;
 * adding and removing map data, geometry, shapes, markers and tile layers; camera control through
 * zoom, padding, zoom limits and bounding boxes; and gesture, indoor and my-location settings. The
 * string constants name fragment arguments and bundle entries for padding and camera position. All
 * camera keys share the "campos" prefix.
 */
package de.talnolor.maps.component;

import android.graphics.Point;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;
import de.talnolor.data.Location;
import de.talnolor.data.MapGeometry;
import de.talnolor.data.MatchingJourney;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.MapShape;
import de.talnolor.maps.NearbyJourneyParams;
import de.talnolor.maps.TileUrlProvider;
import de.talnolor.maps.data.MapConfiguration;
import de.talnolor.maps.data.MapData;
import de.talnolor.maps.listener.MapEventCallback;
import de.talnolor.maps.marker.MapMarker;
import de.talnolor.maps.pojo.MapMode;

import java.util.List;

public interface MapComponent {

    /**
     * These full-path keys are argument names, unlike the short dotted bundle keys below them.
     */
    String ARG_TILT_ENABLED = "de.talnolor.android.arguments.TILT_ENABLED";
    String ARG_ROTATION_ENABLED = "de.talnolor.android.arguments.ROTATION_ENABLED";

    String BUNDLE_PADDING_LEFT = "padding.left";
    String BUNDLE_PADDING_TOP = "padding.top";
    String BUNDLE_PADDING_RIGHT = "padding.right";
    String BUNDLE_PADDING_BOTTOM = "padding.bottom";
    String BUNDLE_CAMPOS = "campos";
    /**
     * The camera keys are built from the prefix, so BUNDLE_CAMPOS_ZOOM is "campos.zoom" and
     * BUNDLE_CAMPOS_MAP_MODE is "campos.type".
     */
    String BUNDLE_CAMPOS_LATITUDE = BUNDLE_CAMPOS + ".latitude";
    String BUNDLE_CAMPOS_LONGITUDE = BUNDLE_CAMPOS + ".longitude";
    String BUNDLE_CAMPOS_TILT = BUNDLE_CAMPOS + ".tilt";
    String BUNDLE_CAMPOS_BEARING = BUNDLE_CAMPOS + ".bearing";
    String BUNDLE_CAMPOS_ZOOM = BUNDLE_CAMPOS + ".zoom";
    String BUNDLE_CAMPOS_BOUNDS = BUNDLE_CAMPOS + ".bounds";
    String BUNDLE_CAMPOS_MAP_MODE = BUNDLE_CAMPOS + ".type";

    Fragment getMapFragment();

    void addMapData(@NonNull MapData mapData);

    void addMapGeometry(@NonNull MapGeometry mapGeometry);

    void addShape(@NonNull MapShape shape);

    boolean hasMapData(@NonNull MapData mapData);

    void setMyLocationEnabled(boolean enabled);

    boolean isTiltEnabled();

    void setTiltEnabled(boolean value);

    boolean isRotationEnabled();

    void setRotationEnabled(boolean value);

    /**
     * Converts a screen pixel position to a GeoPoint; the result may be null.
     */
    @Nullable GeoPoint fromPixels(float x, float y);

    /**
     * Goes the other way, from a GeoPoint to pixels, and also takes a Point named reuse; the
     * result may be null.
     */
    @Nullable Point toPixels(@NonNull GeoPoint position, Point reuse);

    void setMapCallback(MapEventCallback callback);

    /**
     * There are two addMarker overloads, one taking location parameters and one taking nearby
     * journey parameters, and each returns a MapMarker. The removeMarker overloads take a Location
     * or a MatchingJourney instead of the marker.
     */
    MapMarker addMarker(@NonNull LocationParams params);

    MapMarker addMarker(@NonNull NearbyJourneyParams params);

    void removeMarker(@NonNull Location location);

    void removeMarker(@NonNull MatchingJourney matchingJourney);

    void removeMapGeometry(@NonNull MapGeometry mapGeometry);

    void removeMapData(@NonNull MapData mapData);

    void removeShape(@NonNull MapShape mapShape);

    /**
     * Tile layers are added, updated and removed by passing their TileUrlProvider.
     */
    void addLayer(@NonNull TileUrlProvider provider);

    void updateLayer(@NonNull TileUrlProvider provider);

    void removeLayer(@NonNull TileUrlProvider provider);

    void zoom(@NonNull ZoomPositionBuilder zoomPositionBuilder);

    void clear();

    void setMapMode(@NonNull MapMode mapMode);

    MapMode getMapMode();

    float getZoomLevel();

    @Nullable
    GeoPoint getCenter();

    boolean isMapLoaded();

    /**
     * Takes a Runnable, alongside the isMapLoaded check.
     */
    void runWhenMapIsLoaded(Runnable onLoaded);

    boolean isBlockingCameraInteraction();

    @Nullable
    GeoRect getMaxBoundingBox();

    void setMaxZoomLevel(float maxZoomLevel);

    void setMinZoomLevel(float minZoomLevel);

    /**
     * The parameters are named start and end, while the bundle keys say left and right.
     */
    void setPadding(int start, int top, int end, int bottom);

    boolean hasJourneyMarker(@NonNull MapMarker marker);

    @NonNull
    List<Location> getAddedLocations();

    void configure(@NonNull MapConfiguration configuration);

    void setBlockingCameraInteraction(boolean blockingCameraInteraction);

    /**
     * Both bounding box setters accept null.
     */
    void setInitialBoundingBox(@Nullable GeoRect boundingBox);

    void setMaxBoundingBox(@Nullable GeoRect maxBoundingBox);

    void resetViewport();

    void setAlternateMyLocationIcon(@DrawableRes int drawable, @ColorInt int color);

    void setIndoorEnabled(boolean enabled);

    void setBearingUpdateMode(BearingUpdateMode bearingUpdateMode);
}
