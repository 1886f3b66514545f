/*
 * Describes the browser redirect step of a payment: the redirect URL, the done and cancel URLs, a
 * hint text and two JSON parameter objects, one of which may carry a PayPal token. It crosses
 * component boundaries as a Parcelable, with the JSON objects written and read through
 * JsonParcelUtils.
 */
package de.rendavia.mticket.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.JsonParcelUtils;

public class RedirectInfo implements Parcelable {
	private String type;
	private String redirect_url;
	private String done_url;
	private String cancel_url;
	private JsonObject redirect_parameters;
	private JsonObject parameters;
	private String hint;

	/** A text shown to the user before the browser opens, or null. */
	public String getHint() {
		return hint;
	}

	public String getType() {
		return type;
	}

	public String getRedirectUrl() {
		return redirect_url;
	}

	public String getDoneUrl() {
		return done_url;
	}

	public String getCancelUrl() {
		return cancel_url;
	}

	public JsonObject getRedirectParameters() {
		return redirect_parameters;
	}

	/**
	 * Returns the token only when parameters holds a primitive under paypal_token, so a number
	 * comes back in its string form. A missing key, a JSON null or a nested object or array gives
	 * null.
	 */
	public String getPaypalToken() {
		if (parameters == null) {
			return null;
		}
		JsonElement paypalToken = parameters.get("paypal_token");
		if (paypalToken instanceof JsonPrimitive) {
			return ((JsonPrimitive) paypalToken).getAsString();
		}
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must mirror the private Parcel constructor exactly, including the two JSON
		// elements between cancel_url and hint.
		dest.writeString(type);
		dest.writeString(redirect_url);
		dest.writeString(done_url);
		dest.writeString(cancel_url);
		JsonParcelUtils.writeJsonElement(redirect_parameters, dest);
		JsonParcelUtils.writeJsonElement(parameters, dest);
		dest.writeString(hint);
	}

	public RedirectInfo() {}

	@SuppressWarnings("unchecked")
	private RedirectInfo(Parcel in) {
		type = in.readString();
		redirect_url = in.readString();
		done_url = in.readString();
		cancel_url = in.readString();
		// readJsonElement yields a general JsonElement, so it is narrowed back with
		// asJsonObjectOrNull before being stored.
		redirect_parameters = GsonProvider.asJsonObjectOrNull(JsonParcelUtils.readJsonElement(in));
		parameters = GsonProvider.asJsonObjectOrNull(JsonParcelUtils.readJsonElement(in));
		hint = in.readString();
	}

	public static final Parcelable.Creator<RedirectInfo> CREATOR = new Parcelable.Creator<RedirectInfo>() {
		@Override
		public RedirectInfo createFromParcel(Parcel in) {
			return new RedirectInfo(in);
		}

		@Override
		public RedirectInfo[] newArray(int size) {
			return new RedirectInfo[size];
		}
	};


}
