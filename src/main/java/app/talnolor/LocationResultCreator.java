/*
 * Parcelable creator that rebuilds a LocationResult from a parcel. It walks the object's fields
 * and keeps only field 1, the list of Locations.
 */
package app.talnolor;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationResult;

import java.util.List;

public final class LocationResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = ParcelHelper.validateObjectHeader(parcel);
        // The default list used when the parcel carries no field 1.
        List list = LocationResult.b;
        // The header call returns the end position of this object, so the loop reads fields until
        // it gets there.
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = parcel.readInt();
            // Casting to char keeps the low 16 bits of the field header, which is the field id.
            // Unknown ids are skipped, so newer parcels with extra fields still read.
            if ((char) readHeader != 1) {
                ParcelHelper.skipField(parcel, readHeader);
                continue;
            }
            list = ParcelHelper.createTypedList(parcel, readHeader, Location.CREATOR);
        }
        // Checks that reading stopped exactly at the object's end position.
        ParcelHelper.finishHeader(parcel, validateObjectHeader);
        return new LocationResult(list);
    }

    @Override
    public final Object[] newArray(int i) {
        return new LocationResult[i];
    }
}
