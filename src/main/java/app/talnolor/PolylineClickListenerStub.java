/*
 * Binder stub that receives Google Maps polyline click calls and forwards each one to a listener
 * as a MapPolyline.
 */
package app.talnolor;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class PolylineClickListenerStub extends BinderStub {
    public PolylineClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnPolylineClickListener");
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        // Only transaction code 1 is handled; any other code returns false, marking the call as
        // not handled.
        if (i != 1) {
            return false;
        }
        IBinder binder = parcel.readStrongBinder();
        PolylineDelegate delegate = null;
        // A null binder yields a null delegate. A local IPolylineDelegate is used directly;
        // otherwise the binder is wrapped in a proxy.
        if (binder != null) {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolylineDelegate");
            if (localInterface instanceof PolylineDelegate) {
                delegate = (PolylineDelegate) localInterface;
            } else {
                delegate = new PolylineDelegateProxy(binder);
            }
        }
        ParcelChecks.checkFullyRead(parcel);
        // The runtime object must be a PolylineClickListenerImpl, or this cast throws
        // ClassCastException.
        PolylineClickListenerImpl listenerImpl = (PolylineClickListenerImpl) this;
        listenerImpl.listener.onPolylineClick(new MapPolyline(delegate));
        parcel2.writeNoException();
        return true;
    }
}
