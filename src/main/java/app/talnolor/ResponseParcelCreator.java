/*
 * Rebuilds a ParcelData from a safe-parcel. Fields are read by id until the object's recorded end,
 * and unknown ids are skipped. Fields that never appear keep their defaults of zero, false or
 * null.
 */
package app.talnolor;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResponseParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        ServiceBinderHolder serviceBinderHolder = null;
        int firstValue = 0;
        int secondValue = 0;
        float floatValue = 0.0f;
        boolean flag = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id, which is why the header is cast to
            // char.
            switch ((char) header) {
                case 2:
                    floatValue = ParcelReader.readFloat(parcel, header);
                    break;
                case 3:
                    firstValue = ParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    secondValue = ParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    flag = ParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    serviceBinderHolder = ParcelReader.createParcelable(parcel, header, ServiceBinderHolder.CREATOR);
                    break;
                default:
                    // Skipping an unknown field moves the parcel past it, so the loop stays
                    // aligned on the next header.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // The argument order differs from the id order: the float (id 2) comes first, followed by
        // ids 3, 4, 5 and 6.
        return new ParcelData(floatValue, firstValue, secondValue, flag, serviceBinderHolder);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ParcelData[i];
    }
}
