/*
 * Binder stub for marker-click callbacks that handles only transaction code 1 and returns false
 * for any other code. For code 1 it reads the marker binder, runs ParcelUtils.checkEnd, and calls
 * onMarkerClick on the key of the BoundTaskHolder this object must be. It then replies with no
 * exception followed by 1 or 0.
 */
package app.talnolor;

import android.os.Parcel;

public abstract class MarkerClickStub extends BinderStub {
    public MarkerClickStub() {
        super("com.google.android.gms.maps.internal.IOnMarkerClickListener");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        } else {
            MarkerBinder markerBinder = MarkerBinderStub.asInterface(data.readStrongBinder());
            ParcelUtils.checkEnd(data);
            boolean result = ((BoundTaskHolder) this).key.onMarkerClick(new MapMarker2(markerBinder));
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
        }
    }
}
