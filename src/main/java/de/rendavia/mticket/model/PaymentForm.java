/*
 * Carries a payment form's action, method and encoding, and passes them between Android components
 * as a Parcelable.
 */
package de.rendavia.mticket.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentForm implements Parcelable {
	private String action;
	private String method;
	private String encoding;

	public String getAction() {
		return action;
	}

	public String getEncoding() {
		return encoding;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in the Parcel constructor; swapping two writes
		// would swap those fields on the receiving side.
		dest.writeString(action);
		dest.writeString(method);
		dest.writeString(encoding);
	}

	public PaymentForm(Parcel in) {
		action = in.readString();
		method = in.readString();
		encoding = in.readString();
	}

	public static final Parcelable.Creator<PaymentForm> CREATOR = new Parcelable.Creator<PaymentForm>() {
		@Override
		public PaymentForm createFromParcel(Parcel in) {
			return new PaymentForm(in);
		}

		@Override
		public PaymentForm[] newArray(int size) {
			return new PaymentForm[size];
		}
	};
}
