/*
 * Wraps the request code, result code and optional Intent of an activity result so they can travel
 * together through a Parcel. The constructor that reads a Parcel and writeToParcel use the same
 * field order. equals and hashCode look only at whether an Intent is present, never at its
 * contents.
 */
package de.rendavia.mticket;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class ActivityResult implements Parcelable {

    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ActivityResult(int pRequestCode, int pResultCode, Intent pData) {
        requestCode = pRequestCode;
        resultCode = pResultCode;
        data = pData;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o == null || o.getClass() != ActivityResult.class) {
            return false;
        }

        ActivityResult opponent = (ActivityResult) o;
        // Two results with different non-null Intents are equal here, because data only counts by
        // whether it is null.
        return requestCode == opponent.requestCode &&
                resultCode == opponent.resultCode &&
                (data == null) == (opponent.data == null);
    }

    @Override
    public int hashCode() {
        // Mirrors equals by hashing only the presence of data, with one constant for null and
        // another for non-null. For example, resultCode -1, requestCode 5 and non-null data give
        // 31 + -1 = 30, then 30 * 31 + 5 = 935, then 935 * 31 + 1237 = 30222.
        int result = 31 + resultCode;

        result *= 31;
        result += requestCode;

        return result * 31 + ((data == null) ? 1231 : 1237);
    }

    @Override
    public String toString() {
        return "ActivityResult{" +
                "requestCode=" + requestCode +
                " resultCode=" + resultCode +
                " data=" + data +
                '}';
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: request code, result code, then
     * the Intent.
     */
    public ActivityResult(Parcel in) {
        requestCode = in.readInt();
        resultCode = in.readInt();
        data = in.readParcelable(Intent.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requestCode);
        dest.writeInt(resultCode);
        dest.writeParcelable(data, flags);
    }

    public static final Parcelable.Creator<ActivityResult> CREATOR = new Parcelable.Creator<ActivityResult>() {
        @Override
        public ActivityResult createFromParcel(Parcel in) {
            return new ActivityResult(in);
        }

        @Override
        public ActivityResult[] newArray(int size) {
            return new ActivityResult[size];
        }
    };

}
