/*
 * Holds a payment id and a query string; it is serializable through SerializableModel and passes
 * through a Parcel as two strings, id then query.
 */
package de.rendavia.mticket.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.SerializableModel;

public class PaymentQuery extends SerializableModel implements Parcelable {

	private String id;

	private String query;

	public PaymentQuery() {
	}

	public PaymentQuery(String id2, String qu) {
		id = id2;
		query = qu;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(query);
	}

	/**
	 * Must read id before query to match writeToParcel; swapping them would swap the two values.
	 */
	public PaymentQuery(Parcel in) {
		id = in.readString();
		query = in.readString();
	}

	public static final Parcelable.Creator<PaymentQuery> CREATOR = new Parcelable.Creator<PaymentQuery>() {
		public PaymentQuery createFromParcel(Parcel in) {
			return new PaymentQuery(in);
		}

		public PaymentQuery[] newArray(int size) {
			return new PaymentQuery[size];
		}
	};

}
