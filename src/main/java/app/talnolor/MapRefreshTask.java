/*
 * Refreshes a MapView through its MapController, then reports completion with true when a callback
 * was supplied.
 */
package app.talnolor;

import de.talnolor.haconmap.view.MapView;

public final class MapRefreshTask implements Runnable {
    public final MapController owner;
    public final MapCallback callback;
    public final MapView mapView;

    public MapRefreshTask(MapController mapController, MapView mapView, MapCallback mapCallback) {
        this.owner = mapController;
        this.mapView = mapView;
        this.callback = mapCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.refreshMap(this.mapView);
        MapCallback mapCallback = this.callback;
        // The callback is optional; when it is null the refresh still runs and no notification
        // follows.
        if (mapCallback != null) {
            mapCallback.onRefreshComplete(true);
        }
    }
}
