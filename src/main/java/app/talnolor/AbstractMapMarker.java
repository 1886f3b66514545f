/*
 * Holds a map marker's state in its own public fields until addToMap builds a MapInfoBubble
 * overlay from them and adds it to the MapView. From then on, the getters for position, rotation,
 * title, z-index and visibility read the bubble instead of the fields. The setters for those
 * values, and those for anchor and icon, write the local field, forward the value to the bubble
 * when one exists, and invalidate the map component. This keeps the fields current for whichever
 * bubble is built next. markInvalid drops the bubble, so reads fall back to the fields and a later
 * addToMap builds a new one.
 */
package app.talnolor;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.haconmap.view.MapView;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.NearbyJourneyParams;
import de.talnolor.maps.marker.MapMarker;

/**
 * A Base Class for {@link MapMarker}s before they are placed onto a map
 * Once placed, delegates its fields and methods to the placed {@link MapInfoBubble}
 */
public abstract class AbstractMapMarker implements MapMarker, OverlayMarker {

    /**
     * Starts at 1 and changes only through addHitCount and removeHitCount, which step it by one
     * with no bound in either direction.
     */
    public int hitCount = 1;
    public GeoPoint position;
    public String title;
    /**
     * Rotation, anchor and z-index defaults are read by addToMap, so changing them before
     * placement shapes the first bubble.
     */
    public float rotation = 0;
    public float anchorX = 0.5f;
    public float anchorY = 0.5f;
    public float zIndex = 0;
    public boolean inMapData;
    /**
     * Null before addToMap and again after markInvalid; this decides whether the getters read the
     * fields or the bubble.
     */
    @Nullable
    public MapInfoBubble marker;
    public boolean visible;
    public boolean selected;
    public Bitmap icon;
    /**
     * Invalidated after every setter that forwards a value to the bubble, so the map redraws.
     */
    public final HaconMapComponent mapComponent;

    /**
     * Constructs the map marker
     *
     * @param icon          the icon for the map marker
     * @param mapComponent  the map component to invalidate on changes
     * @param position      the position
     * @param title         the title
     * @param visible       visibility
     */
    public AbstractMapMarker(@Nullable Bitmap icon, @NonNull final HaconMapComponent mapComponent,
                             final GeoPoint position, final String title, final boolean visible) {
        this.icon = icon;
        this.mapComponent = mapComponent;
        this.visible = visible;
        this.title = title;
        this.position = position;
    }

    @Override
    public final MapCallback getOverlay() {
        return marker;
    }

    @Override
    public final void addHitCount() {
        hitCount++;
    }

    /**
     * Builds a bubble only while none exists, so a second call is a no-op. Because marker is still
     * null here, getPosition and getTitle return this object's fields.
     */
    public void addToMap(@NonNull final Context ctx, @NonNull final MapView mapView) {
        if (marker == null) {
            marker = new MapInfoBubble(ctx, getPosition(), getTitle(), icon);
            // Anchor, z-index and rotation are copied after construction; visibility is not, so
            // the bubble keeps its own default (visible) for it.
            marker.setAnchor(anchorX, anchorY);
            marker.zIndex = zIndex;
            marker.rotation = rotation;
            // Adding the bubble to the overlays list is what makes the map draw it.
            mapView.overlays.add(marker);
        }
    }


    @Override
    public final int getHitCount() {
        return hitCount;
    }

    @Nullable
    @Override
    public abstract NearbyJourneyParams getJourneyParams();

    @Nullable
    @Override
    public abstract LocationParams getLocationParams();

    @Override
    public final GeoPoint getPosition() {
        // For example, after setPosition(p) both the field and the bubble hold p, so either branch
        // returns p.
        return marker == null ? position :  marker.location;
    }

    @Override
    public final float getRotation() {
        return marker == null ? rotation :  marker.rotation;
    }

    @Override
    public final float getAlpha() {
        // Always 1; setAlpha stores nothing.
        return 1;
    }

    @Override
    public final String getTitle() {
        return marker == null ? title :  marker.text;
    }

    @Override
    public final float getZIndex() {
        return marker == null ? zIndex :  marker.zIndex;
    }

    @Override
    public final boolean isDraggable() {
        return false;
    }

    @Override
    public final boolean isFlat() {
        return true;
    }

    @Override
    public final boolean isInMapData() {
        return inMapData;
    }

    @Override
    public final boolean isSelected() {
        return selected;
    }

    @Override
    public final boolean isVisible() {
        return marker == null ? visible : marker.visible;
    }

    @Override
    public final void markInvalid() {
        // Only drops the reference and does not touch mapView.overlays; later reads return this
        // object's fields.
        marker = null;
    }

    @Override
    public final void removeHitCount() {
        hitCount--;
    }

    @Override
    public void setArrow(@NonNull Bitmap arrow) {

    }

    @Override
    public final void setAlpha(float alpha) {

    }

    @Override
    public final void setAnchor(float anchorX, float anchorY) {
        // The field is written first, so addToMap applies the new anchor even when no bubble
        // exists yet.
        this.anchorX = anchorX;
        this.anchorY = anchorY;

        if (marker != null) {
            marker.setAnchor(anchorX, anchorY);
        }
        mapComponent.invalidate();
    }

    @Override
    public final void setDraggable(boolean draggable) {

    }

    @Override
    public final void setIcon(final Bitmap icon) {
        this.icon = icon;

        if (marker != null) {
            marker.icon = icon;
        }
        mapComponent.invalidate();
    }

    @Override
    public final void setIcon(int icon) {
        // icon res can be ignored...
    }

    @Override
    public final void setInMapData(boolean lineHit) {
        // The lineHit argument is what isInMapData returns.
        inMapData = lineHit;
    }

    @Override
    public final void setFlat(boolean flat) {

    }

    @Override
    public final void setPosition(final GeoPoint position) {
        this.position = position;
        if (marker != null) {
            marker.location = position;
            // Unlike the other setters, a position change also calls onDrawerAttached on the
            // bubble with the drawer from getInfoBelowDrawer.
            marker.onDrawerAttached(getInfoBelowDrawer());
        }
        mapComponent.invalidate();
    }

    @Override
    public final void setRotation(final float rotation) {
        this.rotation = rotation;
        if (marker != null) {
            marker.rotation = rotation;
        }
        mapComponent.invalidate();
    }

    @Override
    public void setSelected(boolean selected, @NonNull final Context context) {
        // Stores the flag only: no bubble update, no invalidate, and the context is not used here.
        this.selected = selected;
    }

    @Override
    public final void setTitle(final String title) {
        this.title = title;
        if (marker != null) {
            marker.text = title;
        }
        mapComponent.invalidate();
    }

    @Override
    public final void setVisible(boolean visible) {
        this.visible = visible;
        if (marker != null) {
            marker.visible = visible;
        }
        mapComponent.invalidate();
    }

    @Override
    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        if (marker != null) {
            marker.zIndex = zIndex;
        }
        // With no bubble, only the field changes, and addToMap copies it into the next bubble.
        mapComponent.invalidate();
    }

}
