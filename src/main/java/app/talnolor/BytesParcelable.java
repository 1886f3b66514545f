/*
 * Wraps a byte array so it can be written to a Parcel in the safe-parcel object format, with the
 * static CREATOR supplying the matching reader.
 */
package app.talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class BytesParcelable extends ParcelableBase {

    public static final Parcelable.Creator<BytesParcelable> CREATOR = new BytesParcelableCreator();

    public final byte[] data;

    public BytesParcelable(byte[] bArr) {
        data = bArr;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        // The header opened here records where the object starts, and finishObjectHeader must
        // close it after field 1 so the object's length is filled in.
        final int begin = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeByteArray(parcel, 1, data, false);
        SafeParcelWriter.finishObjectHeader(parcel, begin);
    }

}
