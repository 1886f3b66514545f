/*
 * Receives the map-loaded callback over Binder under the name
 * com.google.android.gms.maps.internal.IOnMapLoadedCallback. On transaction code 1 it marks the
 * listener ready, refreshes each tile layer still reachable through its weak reference, and clears
 * the pending list. All of this runs while holding the listener's lock.
 */
package app.talnolor;

import android.os.Parcel;
import android.os.RemoteException;

import de.talnolor.googlemap.component.GoogleMapComponent;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public abstract class MapLoadedCallbackStub extends BinderStub {
    public MapLoadedCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnMapLoadedCallback");
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        // Codes other than 1 are not handled and return false without writing a reply.
        if (i != 1) {
            return false;
        }
        // The cast means only a MapLoadedCallbackImpl can dispatch code 1.
        GoogleMapComponent.MapLoadedCacheListener mapLoadedCacheListener = (GoogleMapComponent.MapLoadedCacheListener) ((MapLoadedCallbackImpl) this).listener;
        synchronized (mapLoadedCacheListener) {
            mapLoadedCacheListener.ready = true;
            Iterator iterator = mapLoadedCacheListener.listeners.iterator();
            while (iterator.hasNext()) {
                MapTileLayer mapTileLayer = (MapTileLayer) ((WeakReference) iterator.next()).get();
                // Layers that have already been collected come back null and are skipped.
                if (mapTileLayer != null) {
                    try {
                        mapTileLayer.delegate.refresh();
                    } catch (RemoteException e) {
                        // A failed refresh is rethrown unchecked, which ends the loop before clear
                        // runs, so later layers stay in the list.
                        throw new RemoteCallException(e);
                    }
                }
            }
            mapLoadedCacheListener.listeners.clear();
        }
        parcel2.writeNoException();
        return true;
    }
}
