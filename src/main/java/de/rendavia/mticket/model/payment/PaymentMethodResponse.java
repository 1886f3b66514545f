/*
 * Holds a response with validation errors, optional browser redirect info, one payment method and
 * the available methods, and serves the list through PaymentMethodsHolder. It matches
 * PaymentMethodIdResponse without the method id. Its parcel layout is errors, browser, method,
 * then methods.
 */
package de.rendavia.mticket.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.RedirectInfo;
import de.rendavia.mticket.model.price.ValidationError;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodResponse implements PaymentMethodsHolder {

	private List<ValidationError> errors;

	private RedirectInfo browser;

	private PaymentMethod method;

	private List<PaymentMethod> methods;

	public PaymentMethodResponse() {
	}

	public List<ValidationError> getErrors() {
		return errors;
	}

	/**
	 * Null or empty error lists both give false.
	 */
	public boolean hasErrors() {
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
		dest.writeParcelable(method, flags);
		dest.writeList(methods);
	}

	/**
	 * Reads in the order writeToParcel writes; both lists are allocated before being filled, so
	 * neither is null afterwards.
	 */
	public PaymentMethodResponse(Parcel in) {
		errors = new ArrayList<ValidationError>();
		in.readList(errors, ValidationError.class.getClassLoader());
		browser = in.readParcelable(RedirectInfo.class.getClassLoader());
		method = in.readParcelable(PaymentMethod.class.getClassLoader());
		methods = new ArrayList<PaymentMethod>();
		in.readList(methods, PaymentMethod.class.getClassLoader());
	}

	public static final Parcelable.Creator<PaymentMethodResponse> CREATOR = new Parcelable.Creator<PaymentMethodResponse>() {
		public PaymentMethodResponse createFromParcel(Parcel in) {
			return new PaymentMethodResponse(in);
		}

		public PaymentMethodResponse[] newArray(int size) {
			return new PaymentMethodResponse[size];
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

	public PaymentMethod getMethod() {
		return method;
	}

}
