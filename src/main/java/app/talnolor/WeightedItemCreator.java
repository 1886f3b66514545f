/*
 * Reads a WeightedItem from a Parcel. Field 2 supplies a ParcelData, field 3 supplies a double
 * weight, and every other field is skipped until the object's end offset is reached. Missing
 * fields leave the data null and the weight at 0.0, and a repeated field keeps its last value.
 */
package app.talnolor;

import android.os.Parcel;
import android.os.Parcelable;

public final class WeightedItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ParcelData parcelData = null;
        double weight = 0.0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case 2:
                    parcelData = SafeParcelReader.createParcelable(parcel, header, ParcelData.CREATOR);
                    break;
                case 3:
                    // a double field must be exactly 8 bytes long
                    SafeParcelReader.v(parcel, header, 8);
                    weight = parcel.readDouble();
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // This is built only after ensureAtEnd has checked the end offset.
        return new WeightedItem(parcelData, weight);
    }

    @Override
    public final Object[] newArray(int size) {
        // The array is typed as WeightedItem[] to match the objects that createFromParcel returns.
        return new WeightedItem[size];
    }
}
