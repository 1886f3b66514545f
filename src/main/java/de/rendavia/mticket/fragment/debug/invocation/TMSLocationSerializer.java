/*
 * Gson serializer that writes a shop location's runtime class, name, region, identifier and type
 * into a JSON object. The geo location is delegated back to the serialization context, so the Gson
 * from DebugJson can apply its matching adapter, such as the Android Location one.
 */
package de.rendavia.mticket.fragment.debug.invocation;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import de.rendavia.mticket.TICKeosMobileShopLocation;

import java.lang.reflect.Type;

public class TMSLocationSerializer implements JsonSerializer {

    @Override
    public JsonElement serialize(final Object src, final Type typeOfSrc,
                                 final JsonSerializationContext context) {
        final TICKeosMobileShopLocation location = (TICKeosMobileShopLocation) src;

        final JsonObject object = new JsonObject();
        object.addProperty("class", location.getClass().getName());
        object.addProperty("name", location.getTMSName());
        object.addProperty("region", location.getTMSRegion());
        object.addProperty("identifier", location.getTMSIdentifier());
        object.addProperty("type", location.getTMSType());

        // Delegated rather than built by hand, so any adapter registered for the geo location's
        // type applies, and a null geo location becomes a JSON null.
        object.add("geoLocation", context.serialize(location.getTMSGeoLocation()));

        return object;
    }

}
