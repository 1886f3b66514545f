package app.talnolor;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ApiStatusResultCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int firstValue = 0;
        Intent intent = null;
        int secondValue = 0;
        int readInt = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < readInt) {
            int readInt2 = parcel.readInt();
            switch ((char) readInt2) {
                case '\u0001':
                    firstValue = SafeParcelReader.readInt(parcel, readInt2);
                    break;
                case '\u0002':
                    secondValue = SafeParcelReader.readInt(parcel, readInt2);
                    break;
                case '\u0003':
                    intent = SafeParcelReader.createParcelable(parcel, readInt2, Intent.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt2);
                    break;
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, readInt);
        return new ApiStatusResult(firstValue, secondValue, intent);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new ApiStatusResult[i];
    }
}
