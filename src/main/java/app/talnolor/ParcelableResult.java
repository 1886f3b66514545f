package app.talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * Result parcel with a code, a connection result and optional account data.
 */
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
        // Field ids 1 to 3 are the order readers expect; changing them breaks existing readers.
        int headerPosition = CoroutineUtils.beginObjectHeader(parcel, 20293);
        CoroutineUtils.writeInt(parcel, 1, this.code);
        CoroutineUtils.writeParcelable(parcel, 2, this.connectionResult, i);
        CoroutineUtils.writeParcelable(parcel, 3, this.accountData, i);
        // Writes the total length into the header so readers can skip the whole object.
        CoroutineUtils.finishObjectHeader(parcel, headerPosition);
    }
}
