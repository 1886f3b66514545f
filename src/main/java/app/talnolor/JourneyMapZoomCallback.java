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
        JourneyDetailsScreen journeyDetailsScreen = owner;
        MapData mapData = (MapData) data;
        // Passes true along with the data to showMapData.
        journeyDetailsScreen.mapViewModel.zoom(mapData, true, null);
    }
}
