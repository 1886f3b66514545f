/*
 * Rebuilds an UpdateRequest from a Parcel. readHeader yields the end position of the object, and
 * the loop reads one field header at a time until that position, storing each known field id into
 * a local and skipping the rest. validateObjectHeader then checks the end, and the locals go to
 * the UpdateRequest constructor; fields never read keep 0 or null.
 */
package app.talnolor;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelStatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int header = ParcelReader.readHeader(parcel);
        int updateRequestVersion = 0;
        RequestConfig requestConfig = null;
        IBinder requestCallbackBinder = null;
        IBinder notificationCallbackBinder = null;
        PendingIntent intent = null;
        IBinder updateRequestBinder = null;
        String callerName = null;
        while (parcel.dataPosition() < header) {
            int field = parcel.readInt();
            // Casting to char keeps the low 16 bits of the field header as the id, so ids other
            // than 1 to 6 and 8, including 7, reach the default branch and are skipped.
            switch ((char) field) {
                case 1:
                    updateRequestVersion = ParcelReader.readInt(parcel, field);
                    break;
                case 2:
                    requestConfig = ParcelReader.readParcelable(parcel, field, RequestConfig.CREATOR);
                    break;
                case 3:
                    requestCallbackBinder = ParcelReader.readIBinder(parcel, field);
                    break;
                case 4:
                    intent = ParcelReader.readParcelable(parcel, field, PendingIntent.CREATOR);
                    break;
                case 5:
                    notificationCallbackBinder = ParcelReader.readIBinder(parcel, field);
                    break;
                case 6:
                    updateRequestBinder = ParcelReader.readIBinder(parcel, field);
                    break;
                case 8:
                    callerName = ParcelReader.readString(parcel, field);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, field);
                    break;
            }
        }
        ParcelReader.validateObjectHeader(parcel, header);
        // Field ids 4 and 5 hold the intent and the notification binder, but the constructor takes
        // the notification binder before the intent.
        return new UpdateRequest(updateRequestVersion, requestConfig, requestCallbackBinder, notificationCallbackBinder, intent, updateRequestBinder, callerName);
    }

    @Override
    public final Object[] newArray(int i) {
        // Used for Parcelable array creation; the elements start as null.
        return new UpdateRequest[i];
    }
}
