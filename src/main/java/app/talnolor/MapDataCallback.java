/*
 * Deferred callback that passes the MapData it receives to the view model's zoom with false as the
 * flag; any other argument type fails the cast.
 */
package app.talnolor;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.data.MapData;
import de.talnolor.utils.DeferredCallback;

public final class MapDataCallback implements DeferredCallback {
    public final MapViewModel viewModel;

    @Override
    public final void run(Object argument) {
        MapViewModel viewModel = this.viewModel;
        MapData data = (MapData) argument;
        viewModel.zoom(data, false);
    }

    public MapDataCallback(MapViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
