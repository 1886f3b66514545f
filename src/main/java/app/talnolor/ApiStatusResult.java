package app.talnolor;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;

/**
 * Parcelable API result holding a code, a status code and an optional intent.
 */
public final class ApiStatusResult extends ParcelableBase implements StatusResult {
    public static final Parcelable.Creator<ApiStatusResult> CREATOR = new ApiStatusResultCreator();
    public final int code;
    public int statusCode;
    @Nullable
    public Intent data;

    public ApiStatusResult() {
        // The default result uses code 2 and status 0, which getStatus treats as success.
        this(2, 0, null);
    }

    @Override
    public final Status getStatus() {
        // Only status code 0 maps to Status.f; every other value maps to Status.j.
        return this.statusCode == 0 ? Status.f : Status.j;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = CoroutineUtils.beginObjectHeader(parcel, 20293);
        // Field ids 1 to 3 must stay matched to what the creator reads.
        CoroutineUtils.writeInt(parcel, 1, this.code);
        CoroutineUtils.writeInt(parcel, 2, this.statusCode);
        CoroutineUtils.writeParcelable(parcel, 3, this.data, i);
        CoroutineUtils.finishObjectHeader(parcel, beginObjectHeader);
    }

    public ApiStatusResult(int i, int i2, @Nullable Intent intent) {
        this.code = i;
        this.statusCode = i2;
        this.data = intent;
    }
}
