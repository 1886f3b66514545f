/*
 * Builds an authenticated GET request for shops near a point and parses the JSON reply into a list
 * of ShopLocation. createNearbyRequest adds format, latitude and longitude to a base URL from the
 * caller. parseResponse catches any exception and returns an empty list in its place.
 */
package de.rendavia.mticket.request.location;

import android.content.Context;
import android.location.Location;

import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.location.ShopLocation;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.GetHttpRequest;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NearbyLocationRequest extends GetHttpRequest {
	public NearbyLocationRequest(Context context, URL requestUrl) { super(context, requestUrl); }

	// create and configure the request to search for nearby locations.
	// A list of locations is returned
	public static NearbyLocationRequest createNearbyRequest(Context context, String urlBase, Location location) throws MalformedURLException {
		// Locale.US makes the decimal separator a dot; a German locale would write a comma into
		// the URL.
		NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
		numberFormat.setMinimumFractionDigits(0);
		// Up to ten fraction digits with no trailing zeros: 52.5 gives "52.5", 13.0 gives "13",
		// and 0.5 keeps its leading zero through the minimum integer digit.
		numberFormat.setMaximumFractionDigits(10);
		numberFormat.setMinimumIntegerDigits(1);

		// urlBase must not already hold a query string, because "?format=json" is appended every
		// time.
		StringBuilder sbURL = new StringBuilder(urlBase);
		sbURL.append("?format=json");
		try {
			sbURL.append("&lat=" + URLEncoder.encode(numberFormat.format(location.getLatitude()), "UTF-8"));
			sbURL.append("&lon=" + URLEncoder.encode(numberFormat.format(location.getLongitude()), "UTF-8"));
		} catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// An invalid base URL throws MalformedURLException here, which is passed on to the caller.
		return new NearbyLocationRequest(context, new URL(sbURL.toString()));
	}

	/**
	 * Parses the json response into a list of locations.
	 * @param response	response of the request
	 * @return			the parsed list, an empty list if parsing failed
	 */
	@Override
	public Object parseResponse(BaseHttpResponse response) {
		List<ShopLocation> listLocation = null;
		try {

			Type type = new NearbyLocationTypeToken(this).getType();
			// A null or empty body makes Gson return null, which is returned as it is, not
			// replaced by an empty list.
			listLocation = GsonProvider.getGson().fromJson(response.getBody(), type);

		} catch (Exception e) {
			LogCat.e("BaseHttpRequest", "createResponseObject failed: " + e.getMessage());
			listLocation = new ArrayList<ShopLocation>();
		}
		return listLocation;
	}

	@Override
	public boolean requiresAuthentication() {
		return true;
	}
}
