/*
 * Binder stub that handles a single transaction code. It reads a Status and then a Location from
 * the parcel and passes both, with the task source of the concrete LocationStatusCallback, to
 * setResultOrError.
 */
package app.talnolor;

import android.location.Location;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public abstract class LocationStatusCallbackStub extends BaseStub {
    public LocationStatusCallbackStub() {
        super("com.google.android.gms.location.internal.ILocationStatusCallback", 1);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Any other code returns false, which leaves the transaction unhandled.
        if (code != 1) {
            return false;
        }
        // Status is read before Location, matching the order in which they are written. The cast
        // requires this stub's subclass to be LocationStatusCallback.
        CoroutineUtils.setResultOrError((Status)ParcelReader.readTyped(data, Status.CREATOR), (Location)ParcelReader.readTyped(data, Location.CREATOR), ((LocationStatusCallback) this).taskSource);
        return true;
    }
}
