/*
 * Zooms the owner screen's map view model, animated, to the MapData passed to run; an argument of
 * any other type fails the cast.
 */
package app.talnolor;

import de.talnolor.maps.data.MapData;
import de.talnolor.utils.DeferredCallback;

public final class JourneyMapZoomCallback implements DeferredCallback {
    public final JourneyDetailsScreen owner;

    public JourneyMapZoomCallback(JourneyDetailsScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run(final Object data) {
        MapData mapData = (MapData) data;
        // Zooms to the data with animation.
        owner.mapViewModel.zoom(mapData, true, null);
    }
}
