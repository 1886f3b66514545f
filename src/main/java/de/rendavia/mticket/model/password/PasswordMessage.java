/*
 * Wraps one optional message string, which passes through an Android Parcel as a single written
 * string.
 */
package de.rendavia.mticket.model.password;

import android.os.Parcel;
import android.os.Parcelable;

public class PasswordMessage implements Parcelable {

	private String message;

	public PasswordMessage() {
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Null, empty or whitespace-only text counts as no message; for example "  " trims to length 0
	 * and gives false.
	 */
	public boolean hasMessage() {
		return (message != null && message.trim().length() > 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(message);
	}

	private PasswordMessage(Parcel in) {
		message = in.readString();
	}

	public static final Parcelable.Creator<PasswordMessage> CREATOR = new Parcelable.Creator<PasswordMessage>() {
		public PasswordMessage createFromParcel(Parcel in) {
			return new PasswordMessage(in);
		}

		public PasswordMessage[] newArray(int size) {
			return new PasswordMessage[size];
		}
	};

}
