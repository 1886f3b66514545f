package de.rendavia.mticket.request.location;

import android.content.Context;

import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.location.ShopLocation;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.GetHttpRequest;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class LocationListRequest extends GetHttpRequest {

	public LocationListRequest(Context context, URL requestUrl) {
		super(context, requestUrl);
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
			// The type token keeps the element type, so Gson builds LocationItem objects instead
			// of generic maps.
			Type type = new LocationListTypeToken(this).getType();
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
