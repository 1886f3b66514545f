/*
 * Copies a Gson JsonObject into a caller-supplied map of plain Java values. Strings, booleans and
 * numbers are stored directly. Nested objects go through the shared Gson into ParameterMap
 * instances, and nested arrays become Lists through toList, which recurses into arrays within
 * arrays. JSON null values match no branch and are left out.
 */
package de.rendavia.mticket.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.ParameterMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonMapConverter {
    /**
     * Converts a json object to a map of maps and lists.
     *
     * @param parameters The json object to convert.
     * @param map The map to fill.
     * @return The filled map
     */
    public static <T extends Map<String, Object>> T toMap(JsonObject parameters, T map) {
        // Entries are put in the object's iteration order, and keys already in the map are
        // overwritten. A JSON null value matches no branch, so its key is left absent rather than
        // mapped to null.
        for (Map.Entry<String, JsonElement> paramentry : parameters.entrySet()) {
            if (paramentry.getValue().isJsonPrimitive()) {
                JsonPrimitive primitive = paramentry.getValue().getAsJsonPrimitive();
                if (primitive.isString()) {
                    map.put(paramentry.getKey(), primitive.getAsString());
                } else if (primitive.isBoolean()) {
                    map.put(paramentry.getKey(), primitive.getAsBoolean());
                } else if (primitive.isNumber()) {
                    map.put(paramentry.getKey(), primitive.getAsNumber());
                }
            } else if (paramentry.getValue().isJsonObject()) {
                map.put(paramentry.getKey(), GsonProvider.getGson().fromJson(paramentry.getValue(), ParameterMap.class));
            } else if (paramentry.getValue().isJsonArray()) {
                map.put(paramentry.getKey(), toList(paramentry.getValue().getAsJsonArray()));
            }
        }
        return map;
    }

    /**
     * Applies the same rules to array elements. Null elements are dropped, so [1, null, "a"]
     * becomes a two-element list of 1 and "a", and nested arrays recurse into nested Lists.
     */
    private static List<Object> toList(JsonArray array) {
        List<Object> list = new ArrayList<Object>();
        for (JsonElement element : array) {
            if (element.isJsonPrimitive()) {
                JsonPrimitive primitive = element.getAsJsonPrimitive();
                if (primitive.isString()) {
                    list.add(element.getAsString());
                } else if (primitive.isBoolean()) {
                    list.add(element.getAsBoolean());
                } else if (primitive.isNumber()) {
                    list.add(element.getAsNumber());
                }
            } else if (element.isJsonObject()) {
                list.add(GsonProvider.getGson().fromJson(element, ParameterMap.class));
            } else if (element.isJsonArray()) {
                list.add(toList(element.getAsJsonArray()));
            }
        }
        return list;
    }
}
