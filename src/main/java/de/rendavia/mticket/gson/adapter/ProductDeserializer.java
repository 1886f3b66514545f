/*
 * Decodes a product identifier as the int-based or the string-based variant, chosen by the
 * object's "type" string.
 */
package de.rendavia.mticket.gson.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.model.product.IntProductIdentifier;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.product.StringProductIdentifier;

import java.lang.reflect.Type;

public class ProductDeserializer implements JsonDeserializer<ProductIdentifier> {
    @Override
    public ProductIdentifier deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if(json.isJsonObject()) {
            JsonObject productObject = json.getAsJsonObject();

            if (!productObject.has("type")) return null;

            JsonElement type = productObject.get("type");
            if (!type.isJsonPrimitive()) return null;

            String typeStr = type.getAsString();
            // The match is exact and case-sensitive: "TICKeos" maps to IntProductIdentifier and
            // "external" maps to StringProductIdentifier.
            if (typeStr.equals("TICKeos")) {
                return context.deserialize(json, IntProductIdentifier.class);
            } else if(typeStr.equals("external")) {
                return context.deserialize(json, StringProductIdentifier.class);
            }
        }
        // Non-objects, a missing or non-primitive "type" and unknown type values all return null.
        return null;
    }
}
