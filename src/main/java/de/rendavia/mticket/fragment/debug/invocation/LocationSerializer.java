/*
 * Gson serializer that reduces an Android Location to its runtime class name, latitude, longitude
 * and accuracy. DebugJson registers it for Location, and other serializers reach it through their
 * context.
 */
package de.rendavia.mticket.fragment.debug.invocation;

import android.location.Location;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Raw JsonSerializer, so src arrives as Object and is cast; any other type would throw
 * ClassCastException.
 */
public class LocationSerializer implements JsonSerializer {

    @Override
    public JsonElement serialize(final Object src, final Type typeOfSrc, final JsonSerializationContext context) {
        final Location location = (Location) src;

        final JsonObject object = new JsonObject();
        object.addProperty("class", location.getClass().getName());
        object.addProperty("lat", location.getLatitude());
        object.addProperty("lon", location.getLongitude());
        object.addProperty("accuracy", location.getAccuracy());

        return object;
    }
}
