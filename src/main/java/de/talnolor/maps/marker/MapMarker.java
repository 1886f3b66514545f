package de.talnolor.maps.marker;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.NearbyJourneyParams;

/**
 * A marker shown on the map, either for a location or for nearby journeys; the hit count tracks
 * how many journeys share this marker.
 */
public interface MapMarker {

    /**
     * Bit flag for setAdditionalInfosBelowVisible; values are powers of two so both kinds can be
     * combined, e.g. 1 | 2 = 3 shows train number and realtime info.
     */
    int SHOW_ADDITIONAL_INFO_TRAINNUMBER = 1;
    /**
     * Second bit flag, independent of the train number flag above.
     */
    int SHOW_ADDITIONAL_INFO_REALTIME = 2;

    /**
     * Removes the marker from the map.
     */
    void remove();

    /**
     * Sets the anchor position based on the given ratios. (0,0) is top left,
     * (1,1) is bottom right.
     *
     * @param x horizontal anchor point
     * @param y vertical anchor point
     */
    void setAnchor(float x, float y);

    /**
     * @return title of the marker
     */
    String getTitle();

    /**
     * Sets the marker title.
     *
     * @param title new title
     */
    void setTitle(String title);

    /**
     * Sets the icon drawable resource.
     *
     * @param drawableResId icon resource
     */
    void setIcon(int drawableResId);

    /**
     * Sets the icon bitmap.
     *
     * @param bitmap icon
     */
    void setIcon(Bitmap bitmap);

    /**
     * Add a arrow bitmap when map hase rotation.
     *
     * @param arrow Arrow as bitmap
     */
    void setArrow(@NonNull Bitmap arrow);

    /**
     * @return position
     */
    GeoPoint getPosition();

    /**
     * Moves the marker instantly to a new position.
     *
     * @param position new position
     */
    void setPosition(GeoPoint position);

    /**
     * @return visibility
     */
    boolean isVisible();

    /**
     * Sets the marker visible or invisible.
     *
     * @param visible new visibility
     */
    void setVisible(boolean visible);

    /**
     * @return alpha
     */
    float getAlpha();

    /**
     * Sets the opacity of the marker images
     *
     * @param alpha alpha value between 1.0 (opaque) and 0.0 (transparent)
     */
    void setAlpha(float alpha);

    /**
     * @return draggable state
     */
    boolean isDraggable();

    /**
     * Sets the marker draggable or not draggable..
     *
     * @param draggable new draggable state
     */
    void setDraggable(boolean draggable);

    /**
     * @return flat (true) or billboard (false) state
     */
    boolean isFlat();

    /**
     * Sets the marker flat to the ground (given height) or billboard to the
     * view.
     *
     * @param flat new flat state
     */
    void setFlat(boolean flat);

    /**
     * @return rotation in degree
     */
    float getRotation();

    /**
     * Sets a new rotation in degree. Rotation clockwise is positive.
     *
     * @param rotation rotation in degree clockwise
     */
    void setRotation(float rotation);

    /**
     * @return zIndex
     */
    float getZIndex();

    /**
     * Sets a new value for zIndex. ZIndex is for stacking marker on top of each
     * other. Higher zIndex is drawn above the lower ones.
     *
     * @param zIndex new zIndex
     */
    void setZIndex(float zIndex);

    /**
     * @return info below drawer
     */
    LiveMapMarkerInfoBelowDrawer getInfoBelowDrawer();

    /**
     * Sets an info below drawer on this marker.
     *
     * @param drawer drawer or null for nothing
     */
    void setInfoBelowDrawer(LiveMapMarkerInfoBelowDrawer drawer);

    /**
     * Returns number of containing journeys to this marker
     *
     * @return number of containing journeys
     */
    int getHitCount();

    /**
     * Increments number of containing journeys to this marker.
     */
    void addHitCount();

    /**
     * Decremented number of containing journey to this marker.
     */
    void removeHitCount();

    /**
     * @return Info about containing journeys
     */
    @Nullable
    NearbyJourneyParams getJourneyParams();

    /**
     * Sets marker selected or not.
     *
     * @param selected selected state.
     * @param context  for retrieving colors
     */
    void setSelected(boolean selected, @NonNull Context context);

    /**
     * True after setSelected(true, ...) until it is set back to false.
     */
    boolean isSelected();

    /**
     * @return Info about a location.
     */
    @Nullable
    LocationParams getLocationParams();

    /**
     * Marks whether this marker belongs to the map data set; only the flag is stored here, callers
     * decide what it means.
     */
    void setInMapData(boolean inMapData);

    /**
     * Returns the flag last passed to setInMapData.
     */
    boolean isInMapData();


    /**
     * @param additionalInfosBelow type of additional informations
     */
    void setAdditionalInfosBelowVisible(int additionalInfosBelow, Context context);
}
