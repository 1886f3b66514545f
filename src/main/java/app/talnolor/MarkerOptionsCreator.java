/*
 * Rebuilds MarkerOptions from a parcel that holds a header-delimited object in which each field
 * starts with a header int. The loop takes the header's low 16 bits as the field id, fills the
 * matching local and skips ids it does not know, so fields missing from the parcel keep their
 * defaults. newArray supplies MarkerOptions arrays of the requested size for the Parcelable
 * machinery.
 */
package app.talnolor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public final class MarkerOptionsCreator implements Parcelable.Creator
{
    public final Object createFromParcel(Parcel parcel)
    {

        // Returns the position where this object's data ends; the loop reads fields until it
        // reaches that position.
        int t = SafeParcelReader.validateObjectHeader(parcel);
        float f = 0.0F;
        float f1 = 0.0F;
        float f2 = 0.0F;
        float f3 = 0.0F;
        float f4 = 0.0F;
        // Fields absent from the parcel keep these starting values: f5 starts at 0.5, f6 at 1.0,
        // and every other float at zero.
        float f5 = 0.5F;
        float f6 = 1.0F;
        IBinder iBinder = null;
        LatLng latLng = null;
        String title = null;
        String snippet = null;
        boolean flag = false;
        boolean flag1 = false;
        boolean flag2 = false;
        while(parcel.dataPosition() < t ) {
            int header = parcel.readInt();
            // Casting to char keeps the low 16 bits as the field id; for example, a header of
            // 0x00080003 selects case 3, the title.
            switch ((char)header) {
                case 2:
                    latLng = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                    break;
                case 3:
                    title = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    snippet = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    iBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 6:
                    f = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 7:
                    f1 = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 8:
                    flag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 9:
                    flag1 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 10:
                    flag2 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 11:
                    f2 = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 12:
                    f5 = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 13:
                    f3 = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 14:
                    f6 = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 15:
                    f4 = SafeParcelReader.readFloat(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped rather than rejected, so a parcel with extra fields
                    // still parses.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Runs after the loop with the same end position, before any options are built.
        SafeParcelReader.ensureAtEnd(parcel, t);
        // Arguments after the binder follow field ids 6 to 15 in order, so f2, f5, f3, f6 and f4
        // are ids 11 to 15.
        return new MarkerOptions(latLng, title, snippet, iBinder, f, f1, flag, flag1, flag2, f2, f5, f3, f6, f4);

    }

    public final Object[] newArray(int i)
    {
        return new MarkerOptions[i];
    }
}
