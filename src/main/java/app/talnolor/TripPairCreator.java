/*
 * Rebuilds a TripPair from a SafeParcel by reading each field header up to the object's end. Field
 * 1 holds the trip count and field 2 the typed list of trips; other fields are skipped. If field 2
 * is missing, trips stays null.
 */
package app.talnolor;

import android.os.Parcel;

import java.util.ArrayList;

public final class TripPairCreator implements android.os.Parcelable.Creator<TripPair> {

    @Override
    public TripPair createFromParcel(Parcel parcel) {

        int tripCount = 0;
        int end = ParcelReader.validateObjectHeader(parcel);
        ArrayList trips = null;
        while (parcel.dataPosition() < end) {
            int i = parcel.readInt();
            // The low 16 bits of the header, taken by the char cast, are the field id; the rest of
            // the header tells the reader how to find the field's size.
            switch ((char) i) {
                case 1:
                    tripCount = ParcelReader.readInt(parcel, i);
                    break;
                case 2:
                    trips = ParcelReader.createTypedList(parcel, i, TripCreator.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, i);
                    break;
            }
        }

        // Checks that reading stopped exactly at the end the object header declared.
        ParcelReader.ensureAtEnd(parcel, end);
        return new TripPair(tripCount, trips);


    }

    @Override
    public TripPair[] newArray(int i) {
        return new TripPair[i];
    }
}
