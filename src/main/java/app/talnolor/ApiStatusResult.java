/*
 * Carries an int code, a status code and an optional Intent as a Google Play services safe-parcel,
 * and turns the status code into a Status. writeToParcel stores the three fields under ids 1, 2
 * and 3.
 */
package app.talnolor;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ApiStatusResult extends ParcelableBase implements StatusResult {
    public static final Parcelable.Creator<ApiStatusResult> CREATOR = new ApiStatusResultCreator();
    public final int code;
    public int statusCode;
    @Nullable
    public Intent data;

    public ApiStatusResult() {
        // The default has code 2, statusCode 0 and no Intent, so getStatus gives Status.f.
        this(2, 0, null);
    }

    @Override
    public final Status getStatus() {
        // Only statusCode 0 maps to Status.f; any other value, such as 1 or -1, maps to Status.j.
        return this.statusCode == 0 ? Status.f : Status.j;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // finishObjectHeader needs this start position to write the object's total length after
        // the fields.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.code);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        // With false, a null Intent is left out of the parcel instead of being written as a null
        // entry.
        SafeParcelWriter.writeParcelable(parcel, 3, this.data, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    public ApiStatusResult(int i, int i2, @Nullable Intent intent) {
        this.code = i;
        this.statusCode = i2;
        this.data = intent;
    }
}
