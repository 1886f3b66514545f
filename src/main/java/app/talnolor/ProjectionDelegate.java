package app.talnolor;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

/**
 * Translates between screen locations and geographic coordinates.
 */
public interface ProjectionDelegate extends IInterface {
    /**
     * Converts a geographic coordinate into a screen location.
     */
    @NonNull
    RemoteObject toScreenLocation(@NonNull LatLng latLng) throws RemoteException;

    /**
     * Converts a screen location into a geographic coordinate.
     */
    @NonNull
    LatLng fromScreenLocation(@NonNull ScreenLocationWrapper screenLocation) throws RemoteException;

    /**
     * Returns the region visible on the map.
     */
    @NonNull
    VisibleRegionData getVisibleRegion() throws RemoteException;
}
