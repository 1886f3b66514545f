/*
 * A Parcelable that holds a status, a count and an optional byte payload. writeToParcel stores
 * them as fields 2, 3 and 4 inside a header block managed by ParcelUtils, and CREATOR builds
 * instances from parcels.
 */
package app.talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LocationFlagsParcel extends ParcelableBase
{
    @NonNull
    public static final Parcelable.Creator<LocationFlagsParcel> CREATOR = new LocationFlagsParcelCreator();
    public final int status;
    public final int count;
    @Nullable
    public final byte[] payload;

    public LocationFlagsParcel(int status, int count, @Nullable byte[] payload) {
        this.status = status;
        this.count = count;
        this.payload = payload;
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        // beginHeader returns the start position that finishHeader needs in order to close the
        // block, so every field write must sit between those two calls.
        int start = ParcelUtils.beginHeader(dest, 20293);
        ParcelUtils.writeInt(dest, 2, status);
        ParcelUtils.writeInt(dest, 3, count);
        // A null payload is handed to ParcelUtils as null; how it is encoded is up to
        // writeByteArray.
        ParcelUtils.writeByteArray(dest, 4, payload);
        ParcelUtils.finishHeader(dest, start);
    }
}
