/*
 * Selects the PriceCorrection subclass from the object's "type" field, either "date" or
 * "subproduct", and decodes the JSON as that class.
 */
package de.rendavia.mticket.gson.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.model.price.DateCorrection;
import de.rendavia.mticket.model.price.PriceCorrection;
import de.rendavia.mticket.model.price.SubProductCorrection;

import java.lang.reflect.Type;

public class PriceDeserializer implements JsonDeserializer<PriceCorrection> {

    @Override
    public PriceCorrection deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if(json.isJsonObject()) {
            JsonObject priceObj = json.getAsJsonObject();

            // A missing or non-primitive type gives null straight away.
            if(!priceObj.has("type")) return null;

            JsonElement type = priceObj.get("type");
            if(!type.isJsonPrimitive()) return null;

            String typeStr = type.getAsString();
            if("date".equals(typeStr)) {
                return context.deserialize(json, DateCorrection.class);
            } else if("subproduct".equals(typeStr)) {
                return context.deserialize(json, SubProductCorrection.class);
            }
        }

        // Reached for non-objects and for type values other than the two known ones.
        return null;
    }
}
