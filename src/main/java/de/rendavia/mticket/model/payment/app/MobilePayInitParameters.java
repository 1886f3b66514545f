/*
 * Adds a single redirect URI string to the base type and moves both across a Parcel, the type
 * first via the base class and the URI second. Only the Parcel path assigns the URI. The no-arg
 * constructor leaves it null and no setter exists.
 */
package de.rendavia.mticket.model.payment.app;

import android.os.Parcel;
import android.os.Parcelable;

public class MobilePayInitParameters extends InitParameters {
    private String mobilePayAppRedirectUri;

    public MobilePayInitParameters() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mobilePayAppRedirectUri);
    }

    /**
     * Calls super(in) first to consume the type string, matching the write order.
     */
    public MobilePayInitParameters(Parcel in) {
        super(in);
        this.mobilePayAppRedirectUri = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MobilePayInitParameters> CREATOR = new Parcelable.Creator<MobilePayInitParameters>() {
        @Override
        public MobilePayInitParameters createFromParcel(Parcel source) {
            return new MobilePayInitParameters(source);
        }

        @Override
        public MobilePayInitParameters[] newArray(int size) {
            return new MobilePayInitParameters[size];
        }
    };
}
