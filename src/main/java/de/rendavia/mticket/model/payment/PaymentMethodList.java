/*
 * Wraps the list of available payment methods for PaymentMethodsHolder and parcels it as a single
 * list.
 */
package de.rendavia.mticket.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodList implements PaymentMethodsHolder {

	private List<PaymentMethod> methods;

	public PaymentMethodList() {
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
		dest.writeList(methods);
	}

	/**
	 * The list is created before readList fills it, so methods is never null after unparcelling,
	 * even if it was null when written.
	 */
	public PaymentMethodList(Parcel in) {
		methods = new ArrayList<>();
		in.readList(methods, PaymentMethod.class.getClassLoader());
	}

	public static final Parcelable.Creator<PaymentMethodList> CREATOR = new Parcelable.Creator<PaymentMethodList>() {
		public PaymentMethodList createFromParcel(Parcel in) {
			return new PaymentMethodList(in);
		}

		public PaymentMethodList[] newArray(int size) {
			return new PaymentMethodList[size];
		}
	};

}
