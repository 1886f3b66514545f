/*
 * Wraps a single username that can be turned into JSON or passed through an Android Parcel.
 * writeToParcel and the Parcel constructor write and read that one string, and CREATOR sends
 * parcel reads to that constructor.
 */
package de.rendavia.mticket.model.email;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.common.GsonProvider;

public class EmailUser implements Parcelable {
    private String username;

    /**
     * Leaves username null.
     */
    public EmailUser() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
    }

    public EmailUser(final String username) {
        this.username = username;
    }

    /**
     * Uses the Gson instance from GsonProvider, so the output follows however that instance is
     * configured.
     */
    public String toJson() {
        return GsonProvider.getGson().toJson(this);
    }

    public EmailUser(final Parcel in) {
        this.username = in.readString();
    }

    public static final Creator<EmailUser> CREATOR = new Creator<EmailUser>() {

        @Override public EmailUser createFromParcel(final Parcel source) {
            return new EmailUser(source);
        }

        @Override public EmailUser[] newArray(final int size) {
            return new EmailUser[size];
        }

    };

}
