package app.talnolor;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.talnolor.data.Stop;
import de.talnolor.data.TalnolorDataTypes;


import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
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

    /**
     * The checksum of a connection, computed from the stops, times and names of its sections (of
     * its end stops when it has none): equal for connections along the same stops at the same
     * times. The NORMAL checksum includes the connection's day; the ANYDAY checksum leaves it out,
     * so it is equal for the same connection on other days.
     */
    public static String computeChecksum(Connection connection, TalnolorDataTypes.ConnectionChecksumType type) {
        StringBuilder key = new StringBuilder();
        if (type == TalnolorDataTypes.ConnectionChecksumType.NORMAL && connection.getDate() != null) {
            key.append(connection.getDate().getDayNumber()).append('|');
        }
        if (connection.getSectionCount() == 0) {
            appendStop(key, connection.getDepartureStop(), true);
            appendStop(key, connection.getArrivalStop(), false);
        }
        for (int i = 0; i < connection.getSectionCount(); i++) {
            ConnectionSection section = connection.getSection(i);
            appendStop(key, section.getFirstStop(), true);
            appendStop(key, section.getLastStop(), false);
            key.append(section.getName()).append('|');
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void appendStop(StringBuilder key, Stop stop, boolean departure) {
        key.append(stop.getLocation() != null ? stop.getLocation().getName() : null).append('@')
                .append(departure ? stop.getDepartureTime() : stop.getArrivalTime()).append('|');
    }
}
