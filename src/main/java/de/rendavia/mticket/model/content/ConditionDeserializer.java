/*
 * Turns a "changeableif" JSON value into a Condition fixed at parse time. A bare boolean or an
 * object's primitive "value" gives that value; null, arrays and other shapes fall back to
 * AlwaysCondition.
 */
package de.rendavia.mticket.model.content;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * Reads a "changeableif" rule: a boolean, or an object with a boolean "value"; anything else is
 * always satisfied.
 */
public class ConditionDeserializer implements JsonDeserializer<Condition> {

    @Override
    public Condition deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json != null && json.isJsonPrimitive() && json.getAsJsonPrimitive().isBoolean()) {
            final boolean value = json.getAsBoolean();
            // The lambda captures the parsed value, so the condition never changes later.
            return () -> value;
        }
        if (json != null && json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            if (object.has("value") && object.get("value").isJsonPrimitive()) {
                // Gson's getAsBoolean parses a non-boolean primitive as text: "true" gives true,
                // while 1 or "yes" give false.
                final boolean value = object.get("value").getAsBoolean();
                return () -> value;
            }
        }
        return new AlwaysCondition();
    }
}
