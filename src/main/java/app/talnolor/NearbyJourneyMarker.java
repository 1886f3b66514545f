/*
 * Map marker for a nearby journey. The constructor places it at the journey's position for the
 * current time, titles it with the journey name and applies the journey's z-index. addToMap
 * creates a LiveMapInfoBubble overlay once. setArrow and setSelected then swap the bitmap the
 * bubble shows, and selection lifts the marker by a fixed z-index offset. remove goes through the
 * map component using the journey as key.
 */
package app.talnolor;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.haconmap.view.MapView;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.NearbyJourneyParams;
import de.talnolor.maps.marker.LiveMapMarkerInfoBelowDrawer;
import de.talnolor.maps.utils.MapCoreUtilsKt;

public final class NearbyJourneyMarker extends AbstractMapMarker {
    @NonNull
    public final NearbyJourneyParams journeyParams;
    /**
     * Built from arrowBitmap on the first selection and cleared on deselection, so the next
     * selection rebuilds it from whichever arrow is current.
     */
    public Bitmap selectedBitmap;
    public Bitmap arrowBitmap;

    @Nullable
    public LiveMapMarkerInfoBelowDrawer infoBelowDrawer;
    /**
     * baseZIndex and selectedZIndex are always set together by setZIndex below; setSelected
     * switches between them without changing either.
     */
    public float baseZIndex;
    public float selectedZIndex;

    public NearbyJourneyMarker(@NonNull NearbyJourneyParams nearbyJourneyParams, @NonNull Bitmap bitmap, Bitmap bitmap2, @NonNull HaconMapComponent haconMapComponent) {
        super(bitmap, haconMapComponent, nearbyJourneyParams.getJourney().getCurrentPos(System.currentTimeMillis(), null, true), nearbyJourneyParams.getJourney().getName(), true);
        this.journeyParams = nearbyJourneyParams;
        this.arrowBitmap = bitmap2;
        // This dispatches to the override in this class, so both the base and the selected z-index
        // are initialized from the journey's value.
        setZIndex(nearbyJourneyParams.getZIndex());
    }

    @Override
    public final void addToMap(Context context, MapView mapView) {
        // Guard so repeated calls never add a second overlay; the bubble takes the anchor and
        // z-index current at creation time.
        if (this.marker == null) {
            LiveMapInfoBubble newBubble = new LiveMapInfoBubble(context, getPosition(), getTitle(), this.icon, this.arrowBitmap);
            this.marker = newBubble;
            newBubble.setAnchor(this.anchorX, this.anchorY);
            this.marker.zIndex = getZIndex();
            mapView.overlays.add(this.marker);
        }
    }

    @Override
    public final LiveMapMarkerInfoBelowDrawer getInfoBelowDrawer() {
        return this.infoBelowDrawer;
    }

    @Override
    @Nullable
    public final LocationParams getLocationParams() {
        // Always null: this marker stands for a journey, so callers read getJourneyParams instead.
        return null;
    }

    @Override
    @Nullable
    public final NearbyJourneyParams getJourneyParams() {
        return this.journeyParams;
    }

    @Override
    public final void remove() {
        this.mapComponent.removeMarker(this.journeyParams.getJourney());
    }

    @Override
    public final void setAdditionalInfosBelowVisible(int i, Context context) {
        // getInstance receives the current drawer and returns the one to keep, which replaces the
        // field.
        this.infoBelowDrawer = LiveMapMarkerInfoBelowDrawer.getInstance(this, i, context, this.infoBelowDrawer);
    }

    @Override
    public final void setArrow(@NonNull Bitmap bitmap) {
        this.arrowBitmap = bitmap;
        // The bubble is updated only once addToMap has created it, but the component is
        // invalidated on every call so the map redraws.
        MapInfoBubble mapInfoBubble = this.marker;
        if (mapInfoBubble != null) {
            mapInfoBubble.onIconChanged(bitmap);
        }
        this.mapComponent.invalidate();
    }

    @Override
    public final void setInfoBelowDrawer(LiveMapMarkerInfoBelowDrawer liveMapMarkerInfoBelowDrawer) {
        this.infoBelowDrawer = liveMapMarkerInfoBelowDrawer;
    }

    @Override
    public final void setSelected(boolean select, @NonNull Context context) {
        boolean isSelected = false;
        // Selection only takes effect once the bubble exists. Selecting before addToMap leaves
        // selected false and keeps the base z-index.
        if (select && this.marker != null) {
            isSelected = true;
        }
        MapInfoBubble mapInfoBubble = this.marker;
        if (mapInfoBubble != null) {
            if (isSelected) {
                if (this.selectedBitmap == null) {
                    this.selectedBitmap = MapCoreUtilsKt.createSelectedLivemapBitmap(context, this.arrowBitmap);
                }
                this.marker.onIconChanged(this.selectedBitmap);
            } else {
                this.selectedBitmap = null;
                mapInfoBubble.onIconChanged(this.arrowBitmap);
            }
        }
        this.selected = isSelected;
        // Calls super directly so the base and selected pair is not recomputed; with a base of 10,
        // selection sets 497 and deselection sets 10 again.
        super.setZIndex(isSelected ? this.selectedZIndex : this.baseZIndex);
    }

    @Override
    public final void setZIndex(float zIndex) {
        this.baseZIndex = zIndex;
        // Selected markers sit 487 above the base, for example setZIndex(10) gives a base of 10
        // and a selected z-index of 497.
        this.selectedZIndex = zIndex + 487.0f;
        super.setZIndex(zIndex);
    }
}
