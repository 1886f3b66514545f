/*
 * Captures the generic type List<ShopLocation> at runtime so Gson can deserialize a JSON array of
 * locations.
 */
package de.rendavia.mticket.request.location;

import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.model.location.ShopLocation;

import java.util.List;

class LocationListTypeToken extends TypeToken<List<ShopLocation>> {
    public LocationListTypeToken(LocationListRequest request) {

    }
}
