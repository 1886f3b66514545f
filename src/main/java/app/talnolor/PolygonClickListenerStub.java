package app.talnolor;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * Binder stub that answers only transaction code 1, a polygon click, and returns false for every
 * other code.
 */
public abstract class PolygonClickListenerStub extends BinderStub {

    public PolygonClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnPolygonClickListener");
    }

    @Override
    public final boolean dispatchTransaction(int whoCares, Parcel in, Parcel out, int whoCares2) {
        if (whoCares != 1) {
            return false;
        }
        IBinder binder = in.readStrongBinder();
        IFlagService iFlagService;
        // A null binder passes a null delegate through to the listener.
        if (binder == null) {
            iFlagService = null;
        } else {
            IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolygonDelegate");
            // A local interface in the same process is used directly; otherwise the binder is
            // wrapped in a proxy.
            iFlagService = iInterface instanceof IFlagService ? (IFlagService) iInterface : new FlagServiceProxy(binder);
        }
        // The incoming parcel is checked for unread data before the listener is called.
        ParcelChecks.checkFullyRead(in);
        ((PolygonClickListenerImpl) this).listener.onPolygonClick(new MarkerIdentity(iFlagService));
        out.writeNoException();
        return true;
    }
}
