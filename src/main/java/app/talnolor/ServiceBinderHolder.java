/*
 * Wraps a received binder as a ServiceWrapper and writes it back in safe-parcel form; the CREATOR
 * instance handles the reading side.
 */
package app.talnolor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ServiceBinderHolder extends ParcelableBase {
    @NonNull
    public static final Parcelable.Creator<ServiceBinderHolder> CREATOR = new ServiceBinderHolderCreator();
    @NonNull
    public final ServiceWrapper service;

    /**
     * Takes a {@link android.os.Binder} and relays it to binder providing methods of the {@link ServiceWrapper}.
     */
    public ServiceBinderHolder(IBinder binderHolder) {
        this.service = new ServiceWrapper(ObjectWrapper.Stub.fromBinder(binderHolder));
    }

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int flags) {
        // The header start is kept so finishObjectHeader can fill in the object's length; the
        // binder goes in as field 2, and with false nothing is written when it is null.
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeIBinder(parcel, 2, service.objectWrapper.asBinder(), false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
