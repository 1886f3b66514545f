/*
 * Binder stub for info window long clicks. It accepts only transaction code 1, which carries a
 * marker binder, and answers it with an empty success reply.
 */
package app.talnolor;

import android.os.Parcel;

public abstract class InfoWindowLongClickStub extends BinderStub {
    public InfoWindowLongClickStub() {
        super("com.google.android.gms.maps.internal.IOnInfoWindowLongClickListener");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        MarkerDelegate delegate = MarkerDelegateStub.asInterface(data.readStrongBinder());
        ParcelHelper.checkFullyRead(data);
        MapMarker2 mapMarker2 = new MapMarker2(delegate);
        // The instance must also be a CallbackHolder whose callback is a MarkerManager, or these
        // casts throw ClassCastException.
        MarkerManager markerManager = (MarkerManager) ((CallbackHolder) this).callback;
        MarkerManager.Collection collection = (MarkerManager.Collection) markerManager.markerCollections.get(mapMarker2);
        reply.writeNoException();
        return true;
    }
}
