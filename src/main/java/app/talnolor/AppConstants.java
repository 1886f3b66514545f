package app.talnolor;

import android.content.Context;

import de.talnolor.maps.pojo.BaseHaitiLayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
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

    /**
     * Sets the arguments of a location search whose result goes to the fragment result key
     * {@code sourceId} with {@code resultId} as "LocationSearch.ResultId" (as
     * LocationSearchUtils.setupLocationSearch, for any serializable id).
     */
    public static void setLocationSearchArguments(androidx.fragment.app.Fragment fragment, LocationSearchConfig config,
                                                  String sourceId, java.io.Serializable resultId) {
        android.os.Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new android.os.Bundle();
        args.putSerializable("LocationSearchScreen.LocationSearchConfiguration", config);
        args.putSerializable("LocationSearch.LocationResult", new LocationSearchCallback(sourceId, resultId));
        fragment.setArguments(args);
    }

    private static final Map<String, KeyValueStore> stores = new HashMap<>();

    /** Sets a live data's value: at once on the main thread, posted from any other. */
    public static <T> void setLiveDataValue(androidx.lifecycle.MutableLiveData<T> liveData, T value) {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }

    /**
     * The location search (a search of the journey-planning server).
     */
    public static LocationDatabase getLocationDatabase(Context context) {
        return new LocationDatabase(context);
    }

    protected AppConstants() {
    }

    /** Writes the object as JSON (Gson) to the app's private file of the given name, replacing it; write errors are dropped. */
    public static void writeJsonFile(Context context, Object value, String fileName) {
        try (java.io.Writer writer = new java.io.OutputStreamWriter(
                context.getApplicationContext().openFileOutput(fileName, Context.MODE_PRIVATE), StandardCharsets.UTF_8)) {
            new com.google.gson.Gson().toJson(value, writer);
        } catch (java.io.IOException | com.google.gson.JsonIOException ignored) {
        }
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

    /** The private store of the given name (its own preferences file). */
    public static EncryptedPrefs encryptedPrefs(String name) {
        return new EncryptedPrefs(AppContextProvider.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /** Same as {@link #getStore}. */
    public static KeyValueStore getMap(String name) {
        return getStore(name);
    }

    /** Placeholders in tile URL templates are written as $(name). */
    public static String replaceParameter(String url, String name, String value) {
        return url.replace("$(" + name + ")", value);
    }

    public static String replacePlaceholder(String url, String name, String value) {
        return replaceParameter(url, name, value);
    }

    /** High-resolution (512 pixel) tiles are used on screens of density 2 (xhdpi) or more. */
    public static boolean useHighResolution(Context context) {
        return context.getResources().getDisplayMetrics().density >= 2.0f;
    }

    public static boolean isHighResolutionEnabled(Context context) {
        return useHighResolution(context);
    }

    /** The layer's URL template: its retina URL for high resolution, else its normal URL; never null. */
    public static String getLayerUrl(BaseHaitiLayer layer, boolean highResolution) {
        String url = highResolution ? layer.getRetinaUrl() : layer.getUrl();
        return url != null ? url : "";
    }

    /** A template supports high resolution when it has the retina factor placeholder. */
    public static boolean supportsHighResolution(String url) {
        return url != null && url.contains("$(scale)");
    }

    /** Fills the retina factor: 2 for high resolution, else 1. */
    public static String applyResolution(String url, boolean highResolution) {
        return replaceParameter(url, "scale", highResolution ? "2" : "1");
    }

    /** Fills the placeholder $(name) with the coordinate, given in millionths of degrees, in degrees (e.g. 8.123456). */
    public static String replaceCoordinate(int coordinateE6, String url, String name) {
        return replaceParameter(url, name, String.format(Locale.US, "%.6f", coordinateE6 / 1000000.0));
    }

    /** Fills tile column, row and zoom level. */
    public static String fillTileUrl(String url, int x, int y, int zoom) {
        return replaceParameter(replaceParameter(replaceParameter(url, "x", String.valueOf(x)), "y", String.valueOf(y)), "z", String.valueOf(zoom));
    }

    /** Fills the time and date placeholders with the current time. */
    public static String finalizeUrl(String url) {
        Date now = new Date();
        url = replaceParameter(url, "time", new SimpleDateFormat("HH:mm", Locale.getDefault()).format(now));
        return replaceParameter(url, "date", new SimpleDateFormat("dd.MM.yy", Locale.getDefault()).format(now));
    }

    /** A new scope on the main thread. */
    public static kotlinx.coroutines.CoroutineScope mainScope() {
        return kotlinx.coroutines.CoroutineScopeKt.MainScope();
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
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
     * Delay in minutes of a real-time over a scheduled time, both server times hhmm (hours may
     * run past 24 for the next day), e.g. 2358 and 2402 give 4.
     */
    public static int calculateDelay(int realTime, int time) {
        return (realTime / 100 * 60 + realTime % 100) - (time / 100 * 60 + time % 100);
    }

    /**
     * The time of a stop as the model gives it, the realtime one where the stop has it; negative when the
     * stop has no departure (or arrival) time.
     */
    public static int getStopTime(Stop stop, boolean departure) {
        return StopUtils.getStopTime(stop, departure);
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
            appendStop(key, section.getDepartureStop(), true);
            appendStop(key, section.getArrivalStop(), false);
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

    /**
     * The view inside {@code view} (or the view itself) that drag and drop snaps to, marked with the tag
     * R.id.tag_drag_and_drop_snap_to_view (the icons of the dial's views); null without one.
     */
    @androidx.annotation.Nullable
    public static android.view.View findPaddingView(@androidx.annotation.NonNull android.view.View view) {
        return findTagged(view);
    }

    @androidx.annotation.Nullable
    private static android.view.View findTagged(android.view.View view) {
        if (view.getTag(de.talnolor.spf.R.id.tag_drag_and_drop_snap_to_view) != null) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findTagged(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
