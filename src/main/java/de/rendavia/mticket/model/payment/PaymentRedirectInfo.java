/*
 * Carries a payment id and two string maps, one of payment-method parameters and one of browser
 * parameters. getDoneUrl looks up the "done_url" key in the payment-method map and parses it into
 * a Uri. Parcelling writes the id and then both maps, and reading rebuilds them in the same order.
 */
package de.rendavia.mticket.model.payment;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.SerializableModel;

import java.util.HashMap;
import java.util.Map;

public class PaymentRedirectInfo extends SerializableModel implements Parcelable {

	private String id;

	private Map<String, String> payment_method;

	private Map<String, String> browser_parameters;

	public PaymentRedirectInfo() {
	}

	/**
	 * browser_parameters is set to the given browserParameters here.
	 */
	public PaymentRedirectInfo(String id2, Map<String, String> paymentMethodParameters,
			Map<String, String> browserParameters) {
		id = id2;
		payment_method = paymentMethodParameters;
		browser_parameters = browserParameters;
	}

	/**
	 * Returns null when the map or the key is missing. Uri.parse does not validate the text, so
	 * any stored string yields a Uri.
	 */
	public Uri getDoneUrl() {
		if (payment_method == null) {
			return null;
		}
		String done_url = payment_method.get("done_url");
		if (done_url == null) {
			return null;
		}
		return Uri.parse(done_url);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeMap(payment_method);
		dest.writeMap(browser_parameters);
	}

	/**
	 * Fresh HashMaps are filled by readMap, so both maps are non-null after unparcelling; the
	 * first null check in getDoneUrl only matters for objects built by the other constructors.
	 */
	public PaymentRedirectInfo(Parcel in) {
		id = in.readString();
		payment_method = new HashMap<String, String>();
		in.readMap(payment_method, PaymentRedirectInfo.class.getClassLoader());
		browser_parameters = new HashMap<String, String>();
		in.readMap(browser_parameters, PaymentRedirectInfo.class.getClassLoader());
	}

	public static final Parcelable.Creator<PaymentRedirectInfo> CREATOR = new Parcelable.Creator<PaymentRedirectInfo>() {
		public PaymentRedirectInfo createFromParcel(Parcel in) {
			return new PaymentRedirectInfo(in);
		}

		public PaymentRedirectInfo[] newArray(int size) {
			return new PaymentRedirectInfo[size];
		}
	};

}
