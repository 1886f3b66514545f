/*
 * Holds a server response: validation errors, optional browser redirect info, a method id, one
 * payment method and the list of available methods. It serves that list through
 * PaymentMethodsHolder. The five values are parcelled in one fixed order, which the Parcel
 * constructor reads back in the same sequence.
 */
package de.rendavia.mticket.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.RedirectInfo;
import de.rendavia.mticket.model.price.ValidationError;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodIdResponse implements PaymentMethodsHolder {

	private List<ValidationError> errors;

	private RedirectInfo browser;

	private String method_id;

	private PaymentMethod method;

	private List<PaymentMethod> methods;

	public PaymentMethodIdResponse() {
	}

	public List<ValidationError> getErrors() {
		return errors;
	}

	public boolean hasErrors() {
		// Null and empty error lists both count as no errors.
		return errors != null && errors.size() > 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(errors);
		dest.writeParcelable(browser, flags);
		dest.writeString(method_id);
		dest.writeParcelable(method, flags);
		dest.writeList(methods);
	}

	/**
	 * Both lists are created before readList fills them, so errors and methods are non-null after
	 * unparcelling; a list written as null comes back empty rather than null.
	 */
	public PaymentMethodIdResponse(Parcel in) {
		errors = new ArrayList<ValidationError>();
		in.readList(errors, ValidationError.class.getClassLoader());
		browser = in.readParcelable(RedirectInfo.class.getClassLoader());
		method_id = in.readString();
		method = in.readParcelable(PaymentMethod.class.getClassLoader());
		methods = new ArrayList<PaymentMethod>();
		in.readList(methods, PaymentMethod.class.getClassLoader());
	}

	public static final Parcelable.Creator<PaymentMethodIdResponse> CREATOR = new Parcelable.Creator<PaymentMethodIdResponse>() {
		public PaymentMethodIdResponse createFromParcel(Parcel in) {
			return new PaymentMethodIdResponse(in);
		}

		public PaymentMethodIdResponse[] newArray(int size) {
			return new PaymentMethodIdResponse[size];
		}
	};

	public boolean hasBrowser() {
		return browser != null;
	}

	@Override
	public List<PaymentMethod> getMethods() {
		return methods;
	}

	public RedirectInfo getBrowser() {
		return browser;
	}

	public String getMethodId() {
		return method_id;
	}

	public PaymentMethod getMethod() {
		return method;
	}

}
