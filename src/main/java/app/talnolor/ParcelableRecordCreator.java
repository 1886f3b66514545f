/*
 * Rebuilds a ParcelableRecord from a parcel written as tagged fields. The header gives the end
 * position. Each loop step reads a field header, takes its low 16 bits as the field id, and lets
 * ParcelReader read or skip the value. checkEnd then verifies the end position. Fields absent from
 * the parcel keep their defaults: 0, null, or -1 for fifthInt.
 */
package app.talnolor;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableRecordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        int fifthInt = -1;

        int firstInt = 0;
        int secondInt = 0;
        int thirdInt = 0;
        int fourthInt = 0;
        long firstLong = 0;
        long secondLong = 0;
        String firstString = null;
        String secondString = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Casting to char keeps the low 16 bits; for example, header 0x00080004 selects id 4
            // and fills firstLong, while the full header is still passed to the reader.
            switch ((char) readInt) {
                case 1:
                    firstInt = ParcelReader.readInt(parcel, readInt);
                    break;
                case 2:
                    secondInt = ParcelReader.readInt(parcel, readInt);
                    break;
                case 3:
                    thirdInt = ParcelReader.readInt(parcel, readInt);
                    break;
                case 4:
                    firstLong = ParcelReader.readLong(parcel, readInt);
                    break;
                case 5:
                    secondLong = ParcelReader.readLong(parcel, readInt);
                    break;
                case 6:
                    firstString = ParcelReader.readString(parcel, readInt);
                    break;
                case 7:
                    secondString = ParcelReader.readString(parcel, readInt);
                    break;
                // Ids 8 and 9 appear as the chars '\b' and '\t'.
                case '\b':
                    fourthInt = ParcelReader.readInt(parcel, readInt);
                    break;
                case '\t':
                    fifthInt = ParcelReader.readInt(parcel, readInt);
                    break;
                // Unknown ids are skipped rather than rejected, so extra fields do not stop
                // reading.
                default:
                    ParcelReader.skipField(parcel, readInt);
                    break;
            }
        }
        ParcelReader.checkEnd(parcel, end);
        // Ids 8 and 9 come after the two strings in the constructor call.
        return new ParcelableRecord(firstInt, secondInt, thirdInt, firstLong, secondLong, firstString, secondString, fourthInt, fifthInt);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelableRecord[size];
    }
}
