/*
 * Reads a LocationFlagsParcel from a safe-parcel encoded Parcel by scanning field headers up to
 * the end position recorded in the object header.
 */
package app.talnolor;

import android.os.Parcel;
import android.os.Parcelable;

public final class LocationFlagsParcelCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(final Parcel parcel) {
        final int owningPos = ParcelReader.validateObjectHeader(parcel);
        int extId = 0;
        int relevance = 0;
        byte[] content = null;
        // The (char) cast keeps the low 16 bits of each header as the field number. Fields 2 and 3
        // are ints and 4 is a byte array, and unknown fields are skipped. Absent fields keep their
        // defaults of 0, 0 and null.
        while (parcel.dataPosition() < owningPos) {
            final int id = parcel.readInt();
            switch ((char) id) {
                case 0x0002:
                    extId = ParcelReader.readInt(parcel, id);
                    break;

                case 0x0003:
                    relevance = ParcelReader.readInt(parcel, id);
                    break;

                case 0x0004:
                    content = ParcelReader.createByteArray(parcel, id);
                    break;

                default:
                    ParcelReader.skipUnknownField(parcel, id);
                    break;

            }
        }
        // Checks the read position against the end recorded by the header before building the
        // object.
        ParcelReader.ensureAtEnd(parcel, owningPos);
        return new LocationFlagsParcel(extId, relevance, content);
    }

    @Override
    public Object[] newArray(final int i) {
        return new LocationFlagsParcel[i];
    }

}
