/*
 * Parcelable creator that rebuilds a UserAddress from a parcel written as a series of tagged
 * fields. It reads the object header to get the end position. It then loops over the field
 * headers, stores each field in its matching local by id, and skips any unknown id. Finally it
 * checks the end position before calling the constructor.
 */
package app.talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.identity.intents.model.UserAddress;

public final class UserAddressCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Every field starts at its default, null or false, so a field that is absent from the
        // parcel keeps that default.
        String emailAddress = null;
        String name = null;
        String address1 = null;
        String address2 = null;
        String address3 = null;
        String address4 = null;
        String address5 = null;
        String administrativeArea = null;
        String locality = null;
        String countryCode = null;
        String postalCode = null;
        String sortingCode = null;
        boolean isPostBox = false;
        String phoneNumber = null;
        String companyName = null;
        // The returned value is used as the absolute position that bounds the field loop.
        int end = ParcelFields.readHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Casting to char keeps only the low 16 bits of the header, and those bits choose the
            // case. The full header is still passed to each reader.
            switch ((char)header) {
                // The cases start at id 2. Id 1 and any other unmatched id fall through to the
                // default branch and are skipped.
                case 2:
                    name = ParcelFields.readString(parcel, header);
                    break;
                case 3:
                    address1 = ParcelFields.readString(parcel, header);
                    break;
                case 4:
                    address2 = ParcelFields.readString(parcel, header);
                    break;
                case 5:
                    address3 = ParcelFields.readString(parcel, header);
                    break;
                case 6:
                    address4 = ParcelFields.readString(parcel, header);
                    break;
                case 7:
                    address5 = ParcelFields.readString(parcel, header);
                    break;
                case 8:
                    administrativeArea = ParcelFields.readString(parcel, header);
                    break;
                case 9:
                    locality = ParcelFields.readString(parcel, header);
                    break;
                case 10:
                    countryCode = ParcelFields.readString(parcel, header);
                    break;
                case 11:
                    postalCode = ParcelFields.readString(parcel, header);
                    break;
                case 12:
                    sortingCode = ParcelFields.readString(parcel, header);
                    break;
                case 13:
                    phoneNumber = ParcelFields.readString(parcel, header);
                    break;
                case 14:
                    // Id 14 is the only boolean field.
                    isPostBox = ParcelFields.readBoolean(parcel, header);
                    break;
                case 15:
                    companyName = ParcelFields.readString(parcel, header);
                    break;
                case 16:
                    emailAddress = ParcelFields.readString(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped using their header, so a parcel with extra fields
                    // still parses.
                    ParcelFields.skipField(parcel, header);
                    break;
            }
        }
        // Checks the final read position against end after the loop.
        ParcelFields.ensureAtEnd(parcel, end);
        // The argument order differs from the id order: phoneNumber (13) comes before isPostBox
        // (14), and emailAddress (16) is last.
        return new UserAddress(name, address1, address2, address3, address4, address5, administrativeArea, locality, countryCode, postalCode, sortingCode, phoneNumber, isPostBox, companyName, emailAddress);
    }

    @Override
    public final Object[] newArray(int size) {
        // Required by Parcelable.Creator. The new array's elements start as null.
        return new UserAddress[size];
    }
}
