/*
 * Gson serializer that flattens shop product data into a JSON object for debug output. DebugJson
 * registers it, and it covers scalar fields, tariff zone identifiers and locations. Location
 * fields go back through the serialization context, so the adapters registered in DebugJson's
 * Gson, such as the shop location serializer, format them.
 */
package de.rendavia.mticket.fragment.debug.invocation;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import de.rendavia.mticket.TICKeosMobileShopProductData;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class ProductDataSerializer implements JsonSerializer {

    @Override
    public JsonElement serialize(final Object src, final Type typeOfSrc, final JsonSerializationContext context) {

        final TICKeosMobileShopProductData data = (TICKeosMobileShopProductData) src;

        final JsonObject object = new JsonObject();

        // JsonObject.addProperty stores a null String or Number as a JSON null, so absent values
        // keep their key.
        object.addProperty("class", data.getClass().getName());
        object.addProperty("quantity", data.getTMSQuantity());
        object.addProperty("productOwnerIdentifier", data.getTMSProductOwnerIdentifier());
        object.addProperty("productIdentifier", data.getTMSProductIdentifier());

        final Date validityBegin = data.getTMSValidityBegin();
        // A missing begin is written as -1 instead of null. Otherwise the value is epoch
        // milliseconds, so a begin one second after the epoch becomes 1000.
        object.addProperty("validityBegin", validityBegin == null ? -1 : validityBegin.getTime());

        object.addProperty("price", data.getTMSPrice());
        object.addProperty("currency", data.getTMSCurrency());
        object.addProperty("tariffLevelIdentifier", data.getTMSTariffLevelIdentifier());
        object.addProperty("comfortLevelIdentifier", data.getTMSComfortLevelIdentifier());
        object.addProperty("customerTypeIdentifier", data.getTMSCustomerTypeIdentifier());

        // A null list of zone identifiers gives an empty array; this array is added to the
        // output object.
        final JsonArray zoneIds = new JsonArray();
        final List<String> identifiers = data.getTMSTariffZoneIdentifiers();
        if (identifiers != null) {
            for (final String identifier : identifiers) {
                zoneIds.add(new JsonPrimitive(identifier));
            }
        }
        object.add("tariffZoneIdentifiers", zoneIds);

        // context.serialize of null gives a JSON null, so a missing start, via or destination
        // location still appears as a key.
        object.add("startLocation", context.serialize(data.getTMSStartLocation()));
        object.add("viaLocation", context.serialize(data.getTMSViaLocations()));
        object.add("destLocation", context.serialize(data.getTMSDestinationLocation()));

        return object;
    }
}
