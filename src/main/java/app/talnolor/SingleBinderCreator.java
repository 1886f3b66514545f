/*
 * Reads a BinderHolder from a Parcel by taking the binder from field 2 and skipping all other
 * fields. If field 2 is absent the holder gets null, and if it appears twice the later binder is
 * kept.
 */
package app.talnolor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class SingleBinderCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        IBinder binder = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // only field 2 carries data, everything else is skipped
            if ((char) header == 2) {
                binder = SafeParcelReader.readIBinder(parcel, header);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // This uses the end offset from validateObjectHeader after the field loop.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new BinderHolder(binder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BinderHolder[size];
    }
}
