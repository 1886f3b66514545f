package de.rendavia.mticket.gson.adapter;

import de.rendavia.gson.JsonDeserializationContext;
import de.rendavia.gson.JsonDeserializer;
import de.rendavia.gson.JsonElement;
import de.rendavia.gson.JsonObject;
import de.rendavia.gson.JsonParseException;
import de.rendavia.mticket.gson.JsonMapConverter;
import de.rendavia.mticket.model.ParameterMap;

import java.lang.reflect.Type;

/**
 * A Gson deserializer to detect any datamodel object.
 */
public class DataModelDeserializer implements JsonDeserializer<ParameterMap>
{

    /**
     * JSON null maps to null; any non-object element is rejected with a JsonParseException so
     * callers can see the bad input.
     */
    @Override
    public ParameterMap deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
    {
        if (json.isJsonNull()) {
            return null;
        }
        if (!json.isJsonObject()) {
            throw new JsonParseException("Expected object, found " + json);
        }
        JsonObject jsonObject = json.getAsJsonObject();
        // Fills a fresh ParameterMap with the object's entries.
        ParameterMap paramMap = JsonMapConverter.toMap(jsonObject, new ParameterMap());
        return paramMap;
    }
}
