/*
 * Rebuilds a ByteArrayParcel from a parcel by walking its fields up to the object's end position,
 * keeping the byte array of field 2 and skipping every other field; newArray supplies the typed
 * array Parcelable needs.
 */
package app.talnolor;

import android.os.Parcel;
import android.os.Parcelable;

public final class ByteArrayCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        byte[] bArr = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of each field header hold the field id.
            if ((65535 & readInt) != 2) {
                ParcelReader.skipField(parcel, readInt);
            } else {
                bArr = ParcelReader.readByteArray(parcel, readInt);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new ByteArrayParcel(bArr);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ByteArrayParcel[i];
    }
}
