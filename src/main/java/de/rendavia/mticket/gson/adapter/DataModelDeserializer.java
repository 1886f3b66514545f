/*
 * Turns a JSON object into a ParameterMap by letting JsonMapConverter fill a fresh, empty map.
 */
package de.rendavia.mticket.gson.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import de.rendavia.mticket.gson.JsonMapConverter;
import de.rendavia.mticket.model.ParameterMap;

import java.lang.reflect.Type;

/**
 * A Gson deserializer to detect any datamodel object.
 */
public class DataModelDeserializer implements JsonDeserializer<ParameterMap>
{

    @Override
    public ParameterMap deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
    {
        // A JSON null yields null, while any other non-object, such as an array or a number, is
        // rejected with JsonParseException.
        if (json.isJsonNull()) {
            return null;
        }
        if (!json.isJsonObject()) {
            throw new JsonParseException("Expected object, found " + json);
        }
        JsonObject jsonObject = json.getAsJsonObject();
        ParameterMap paramMap = JsonMapConverter.toMap(jsonObject, new ParameterMap());
        return paramMap;
    }
}
