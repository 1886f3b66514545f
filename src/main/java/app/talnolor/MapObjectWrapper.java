package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;

import de.talnolor.haconmap.view.MapView;
import de.talnolor.maps.marker.MapShapeComponent;

/**
 * A shape of the map component (HaconMapComponent) with what draws it on the map view once built.
 */
public abstract class MapObjectWrapper {
    public final MapShapeComponent component;

    protected MapObjectWrapper(MapShapeComponent component) {
        this.component = component;
    }

    /** Puts the drawn shape onto the map view. */
    public abstract void build(@NonNull Context context, @NonNull MapView mapView);

    /** The drawn shape, null before build and after markInvalid. */
    public abstract MapCallback getShape();

    public final MapShapeComponent getMapObjectComponent() {
        return component;
    }

    public final void markInvalid() {
        component.markInvalid();
    }
}
