/*
 * A price correction whose corrected value is a string, moved across a Parcel after the base
 * correction fields. The Parcel constructor delegates to readFromParcel. That method reads the
 * base fields through super first and corrected_value last, mirroring writeToParcel.
 */
package de.rendavia.mticket.model.price;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateCorrection extends PriceCorrection {
    @SuppressWarnings("unused")
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private String corrected_value;

    public DateCorrection() {
    }

    /**
     * Must call super first: the base fields sit ahead of corrected_value in the parcel, so
     * reading it earlier would take the type string instead.
     */
    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);

        corrected_value = in.readString();
    }

    public String getCorrectedValue() {
        return corrected_value;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DateCorrection [");
        sb.append(super.toString());
        sb.append(", corrected_value=");
        sb.append(corrected_value);
        sb.append("]");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(corrected_value);
    }

    /**
     * Builds through readFromParcel rather than direct field reads, so one ordered routine serves
     * both construction and refilling an existing instance.
     */
    public DateCorrection(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DateCorrection> CREATOR = new Creator<DateCorrection>() {
        @Override
        public DateCorrection createFromParcel(Parcel source) {
            return new DateCorrection(source);
        }

        @Override
        public DateCorrection[] newArray(int size) {
            return new DateCorrection[size];
        }
    };
}
