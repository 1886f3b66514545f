/*
 * Holds a result code, a connection result and optional sign-in account data. It writes them to a
 * Parcel in the header-framed format as fields 1, 2 and 3, and ParcelableResultCreator reads them
 * back.
 */
package app.talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ParcelableResult extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableResult> CREATOR = new ParcelableResultCreator();
    public final int code;
    @Nullable
    public final SignInAccountData accountData;
    public final ConnectionResult connectionResult;

    public ParcelableResult(int i, ConnectionResult connectionResult2, @Nullable SignInAccountData signInAccountData) {
        this.code = i;
        this.connectionResult = connectionResult2;
        this.accountData = signInAccountData;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The returned header position is needed by finishObjectHeader to fill in the length once
        // every field is written.
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.code);
        SafeParcelWriter.writeParcelable(parcel, 2, this.connectionResult, i, false);
        // With false, a null accountData writes no field at all, and field 3 is then simply
        // missing from the parcel.
        SafeParcelWriter.writeParcelable(parcel, 3, this.accountData, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
