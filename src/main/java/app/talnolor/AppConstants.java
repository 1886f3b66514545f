package app.talnolor;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import java.util.HashMap;
import java.util.Map;

/**
 * Access to the app's key-value stores (settings, history, favourites, ...): one per name,
 * kept in the private SharedPreferences file of that name.
 */
public class AppConstants {
    private static final Map<String, KeyValueStore> stores = new HashMap<>();

    protected AppConstants() {
    }

    /** The store of the given name, created empty the first time. */
    public static synchronized KeyValueStore getStore(String name) {
        KeyValueStore store = stores.get(name);
        if (store == null) {
            store = new KeyValueStore(AppContextProvider.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE));
            stores.put(name, store);
        }
        return store;
    }

    // Reading and writing single members of stored JSON objects. A missing member and a JSON null
    // read the same: as the default.

    /** Writes the text under the key; a null text is left out. */
    public static void putOptional(JsonObject json, String key, String value) {
        if (value != null) {
            json.addProperty(key, value);
        }
    }

    /** Same as {@link #putOptional}. */
    public static void putOptionalString(JsonObject json, String key, String value) {
        putOptional(json, key, value);
    }

    /** Same as {@link #putOptional}. */
    public static void addProperty(JsonObject json, String key, String value) {
        putOptional(json, key, value);
    }

    /** Same as {@link #putOptional}. */
    public static void putString(JsonObject json, String key, String value) {
        putOptional(json, key, value);
    }

    public static void putBoolean(JsonObject json, String key, boolean value) {
        json.addProperty(key, value);
    }

    /** False when the member is missing. */
    public static boolean getBoolean(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element != null && !element.isJsonNull() && element.getAsBoolean();
    }

    public static int getIntOrDefault(JsonObject json, String key, int defaultValue) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? defaultValue : element.getAsInt();
    }

    /** Same as {@link #getIntOrDefault}. */
    public static int getInt(JsonObject json, String key, int defaultValue) {
        return getIntOrDefault(json, key, defaultValue);
    }

    public static String getStringOrNull(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /** Same as {@link #getStringOrNull}. */
    public static String getString(JsonObject json, String key) {
        return getStringOrNull(json, key);
    }

    /** The line style stored under the key, or null when there is none. */
    public static ProductLine getProductLine(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? null : ProductLineAdapter.read(element);
    }
}
