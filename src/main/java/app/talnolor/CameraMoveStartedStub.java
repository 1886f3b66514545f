/*
 * Binder stub for the Google Maps camera-move-started listener interface: transaction code 1
 * carries one int reason, which is handed to the GoogleMapComponent held by the subclass's target
 * reference.
 */
package app.talnolor;

import android.os.Parcel;

import de.talnolor.googlemap.component.GoogleMapComponent;

public abstract class CameraMoveStartedStub extends BinderStub {
    public CameraMoveStartedStub() {
        super("com.google.android.gms.maps.internal.IOnCameraMoveStartedListener");
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        // Any other code is reported as not handled.
        if (i != 1) {
            return false;
        }
        int readInt = parcel.readInt();
        // Checks that nothing is left in the parcel after the reason.
        ParcelChecks.checkNoRemainingData(parcel);
        GoogleMapComponent.handleCameraReason((GoogleMapComponent) ((TargetRef) ((CameraMoveStartedListenerImpl) this).targetRef).target, readInt);
        parcel2.writeNoException();
        return true;
    }
}
