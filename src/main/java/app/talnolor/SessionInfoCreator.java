/*
 * Rebuilds a SessionInfo from a Parcel laid out as a sequence of tagged fields. It reads each
 * field header and, by field id, reads a version int, a SessionData, or one of two binders.
 * Unknown ids are skipped, so fields may come in any order. If an id repeats, the later value
 * wins.
 */
package app.talnolor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class SessionInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        SessionData data = null;
        // The version defaults to 1 when field 1 is absent. Data and both binders stay null if
        // their fields are missing.
        int version = 1;
        IBinder firstBinder = null;
        IBinder secondBinder = null;
        // Reading stops when the position reaches the end offset returned by validateObjectHeader.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the lower 16 bits of the header hold the field id
            switch ((char) header) {
                case 1:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    data = SafeParcelReader.createParcelable(parcel, header, SessionData.CREATOR);
                    break;
                case 3:
                    firstBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 4:
                    secondBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // This is called with the same end offset after the loop, once all fields have been
        // consumed or skipped.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SessionInfo(version, data, firstBinder, secondBinder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SessionInfo[size];
    }
}
