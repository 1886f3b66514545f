/*
 * Pairs the currently chosen payment method, which setMethod can replace, with the list of methods
 * to choose from; it parcels the choice before the list.
 */
package de.rendavia.mticket.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodSelection implements PaymentMethodsHolder {

	private PaymentMethod method;

	private List<PaymentMethod> methods;

	public PaymentMethodSelection() {
	}

	public PaymentMethod getMethod() {
		return method;
	}

	public void setMethod(PaymentMethod method) {
		this.method = method;
	}

	@Override
	public List<PaymentMethod> getMethods() {
		return methods;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(method, flags);
		dest.writeList(methods);
	}

	/**
	 * A null method reads back as null, while methods is always a new list after reading, empty if
	 * nothing was written.
	 */
	public PaymentMethodSelection(Parcel in) {
		method = in.readParcelable(PaymentMethod.class.getClassLoader());
		methods = new ArrayList<>();
		in.readList(methods, PaymentMethod.class.getClassLoader());
	}

	public static final Parcelable.Creator<PaymentMethodSelection> CREATOR = new Parcelable.Creator<PaymentMethodSelection>() {
		public PaymentMethodSelection createFromParcel(Parcel in) {
			return new PaymentMethodSelection(in);
		}

		public PaymentMethodSelection[] newArray(int size) {
			return new PaymentMethodSelection[size];
		}
	};

}
