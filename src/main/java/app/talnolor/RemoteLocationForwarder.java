/*
 * Passes each location update on to a remote listener and turns a failed remote call into an
 * unchecked RemoteCallException.
 */
package app.talnolor;

import android.location.Location;
import android.os.RemoteException;

/**
 * Forwards location updates to a remote listener.
 */
public final class RemoteLocationForwarder implements LocationFeed.LocationCallbackReceiver {
    public final RemoteLocationListener listener;
    public RemoteLocationForwarder(RemoteLocationListener listener) {
        this.listener = listener;
    }
    @Override
    public void onLocationChanged(Location location) {
        try {
            listener.onLocationChanged(location);
        } catch (RemoteException e) {
            // The original RemoteException is kept as the cause.
            throw new RemoteCallException(e);
        }
    }
}
