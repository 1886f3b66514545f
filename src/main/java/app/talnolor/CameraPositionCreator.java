/*
 * Rebuilds a CameraPosition from a Parcel in the length-framed field format. The header read gives
 * the position where the object ends, and the loop reads tagged fields until it gets there. Field
 * 2 becomes the LatLng, and fields 3, 4 and 5 become the three floats, in that constructor order.
 * A field that never appears keeps null or 0.0f.
 */
package app.talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraPositionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        LatLng latLng = null;
        float f = 0.0f;
        float f2 = 0.0f;
        float f3 = 0.0f;
        while (parcel.dataPosition() < validateObjectHeader) {
            // the low 16 bits of the header hold the field id
            int header = parcel.readInt();
            char c = (char) header;
            if (c == 2) {
                latLng = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
            } else if (c == 3) {
                f = SafeParcelReader.readFloat(parcel, header);
            } else if (c == 4) {
                f2 = SafeParcelReader.readFloat(parcel, header);
            } else if (c != 5) {
                // Any id other than 2 to 5 is skipped, so extra fields don't stop the read.
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                f3 = SafeParcelReader.readFloat(parcel, header);
            }
        }
        // Uses the same end position the loop ran up to.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new CameraPosition(latLng, f, f2, f3);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CameraPosition[i];
    }
}
