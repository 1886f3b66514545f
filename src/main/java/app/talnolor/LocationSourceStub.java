/*
 * Dispatches incoming binder calls for the maps location-source delegate to the bearing location
 * provider held by the MyLocationRotationAdapter subclass. Code 1 reads a change-listener binder,
 * wraps it and starts location updates that forward to it. Code 2 stops bearing and location
 * updates and clears the provider's service, request and listener. Other codes return false
 * without writing a reply.
 */
package app.talnolor;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import de.talnolor.googlemap.component.GoogleMapMyLocationMarkerRotationHelper;
import de.talnolor.positioning.BearingProvider;
import de.talnolor.positioning.LocationService;

public abstract class LocationSourceStub extends BinderStub {

    public LocationSourceStub() {
        super("com.google.android.gms.maps.internal.ILocationSourceDelegate");
    }

    @Override
    public final boolean dispatchTransaction(int whoCares, Parcel in, Parcel out, int whoCares2) {
        if (whoCares == 1) {
            LocationChangeDelegate forwarder;
            // The listener binder may be null; otherwise a local object of the listener type is
            // used directly and a remote one is wrapped in a proxy.
            IBinder stub = in.readStrongBinder();
            if (stub == null) {
                forwarder = null;
            } else {
                IInterface iInterface = stub.queryLocalInterface("com.google.android.gms.maps.internal.IOnLocationChangeListener");
                forwarder = iInterface instanceof LocationChangeDelegate ? (LocationChangeDelegate) iInterface : new LocationChangeDelegateProxy(stub);
            }
            ParcelChecks.checkFullyRead(in);
            // The forwarder, possibly null, is wrapped and passed to startLocationUpdates; the
            // casts require this stub to be a MyLocationRotationAdapter whose listener is a
            // BearingLocationProvider.
            RemoteLocationForwarder locationForwarder = new RemoteLocationForwarder(forwarder);
            ((GoogleMapMyLocationMarkerRotationHelper.BearingLocationProvider) ((MyLocationRotationAdapter) this).listener).startLocationUpdates(locationForwarder);
        } else if (whoCares != 2) {
            return false;
        } else {
            GoogleMapMyLocationMarkerRotationHelper.BearingLocationProvider provider = (GoogleMapMyLocationMarkerRotationHelper.BearingLocationProvider) ((MyLocationRotationAdapter) this).listener;
            // Bearing updates are stopped first, then any pending location request is cancelled
            // before the provider's fields are cleared.
            BearingProvider.getInstance(provider.context).deregisterListener(provider);
            LocationService locationService = provider.locationService;
            if (locationService != null) {
                locationService.cancelRequest(provider.locationRequest);
            }
            provider.locationService = null;
            provider.locationRequest = null;
            provider.changeListener = null;
        }
        // Both handled codes write a no-exception reply and return true.
        out.writeNoException();
        return true;
    }
}
