/*
 * The client side of the maps projection binder interface. Each method fills a request parcel,
 * sends it with a fixed transaction code, reads the reply and recycles the reply parcel. Code 1
 * maps screen to geo, 2 maps geo to screen and 3 gets the visible region, and these must match the
 * remote side.
 */
package app.talnolor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

/**
 * Binder proxy for {@link ProjectionDelegate}.
 */
public final class ProjectionDelegateProxy extends BaseBinderProxy implements ProjectionDelegate {
    public ProjectionDelegateProxy(IBinder impl) {
        super(impl, "com.google.android.gms.maps.internal.IProjectionDelegate", 1);
    }

    @Override
    public final LatLng fromScreenLocation(ScreenLocationWrapper screenLocation) throws RemoteException {
        Parcel data = obtainRequest();
        // The screen location is sent as a binder interface rather than as parcelled data.
        ParcelCodec.writeStrongInterface(data, screenLocation);
        Parcel reply = transact(data, 1);
        LatLng latLng = (LatLng) ParcelCodec.readParcelable(reply, LatLng.CREATOR);
        reply.recycle();
        return latLng;
    }

    @Override
    public final RemoteObject toScreenLocation(LatLng latLng) throws RemoteException {
        Parcel data = obtainRequest();
        ParcelCodec.writeParcelable(data, latLng);
        Parcel reply = transact(data, 2);
        // The result arrives as a binder and is wrapped in a RemoteObject, so the screen point is
        // reached through that remote object.
        final RemoteObject wrapper = RemoteObject.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }

    @Override
    public final VisibleRegionData getVisibleRegion() throws RemoteException {
        // Nothing is written beyond what obtainRequest puts in the request.
        Parcel reply = transact(obtainRequest(), 3);
        VisibleRegionData region = (VisibleRegionData) ParcelCodec.readParcelable(reply, VisibleRegionData.CREATOR);
        reply.recycle();
        return region;
    }
}
